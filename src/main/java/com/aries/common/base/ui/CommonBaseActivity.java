package com.aries.common.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.aries.common.widget.ProgressDialog;
import com.lantalio.common.util.cache.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Root of the app's activities. onCreate runs initAnim, sets the layout from doGetLayoutResId (0 = none),
 * reads the signed-in uid, then calls initData (the screen's intent extras and presenters), initView
 * and initListener in that order. A screen with @Subscribe methods gets EventBus events until onDestroy.
 */
public abstract class CommonBaseActivity extends AppCompatActivity {
    /** The signed-in user's id ("" when signed out), read in onCreate. */
    protected String mUid;
    /** Loading dialog behind showLoadingDialog/dismissLoadingDialog. */
    protected ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
        }
        initAnim();
        mUid = PreferenceHelper.getString("user_info_id", "");
        pd = new ProgressDialog(this);
        int layoutResId = doGetLayoutResId();
        if (layoutResId != 0) setContentLayout(layoutResId);
        getWindow().setStatusBarColor(getSystemBarColor());
        initData();
        initView();
        initListener();
    }

    /** Puts the layout on screen; BaseBindingActivity does it through data binding. */
    protected void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    protected abstract int doGetLayoutResId();

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /** Hook for an enter transition (overridePendingTransition); nothing by default. */
    protected void initAnim() {
    }

    /** Status bar colour applied in onCreate. */
    protected int getSystemBarColor() {
        return Color.WHITE;
    }

    /** Lets the layout draw under a transparent status bar. */
    protected void applySystemWindow() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Passes the restart on to every attached CommonBaseFragment, nested ones included. */
    @Override
    protected void onRestart() {
        super.onRestart();
        dispatchRestart(getSupportFragmentManager());
    }

    static void dispatchRestart(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof CommonBaseFragment && f.isAdded()) {
                ((CommonBaseFragment) f).onRestart();
            }
            if (f.isAdded()) dispatchRestart(f.getChildFragmentManager());
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /** Shows a custom toast view. */
    public void showToast(View view) {
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showLoadingDialog() {
        pd.setCancelable(true);
        if (!isFinishing() && !pd.isShowing()) pd.show();
    }

    /** Shows the loading dialog so that the back key can't close it. */
    public void showLoadingDialogNotDissmiss() {
        pd.setCancelable(false);
        if (!isFinishing() && !pd.isShowing()) pd.show();
    }

    public void dismissLoadingDialog() {
        if (pd != null && pd.isShowing()) pd.dismiss();
    }

    public void hideKeyBoard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyBoard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
        super.onDestroy();
    }
}
