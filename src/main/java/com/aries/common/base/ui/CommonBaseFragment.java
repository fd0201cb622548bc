package com.aries.common.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aries.common.widget.ProgressDialog;
import com.lantalio.common.util.cache.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Root of the app's fragments. The view is inflated from doGetLayoutResId into mContentView; then
 * initView and initListener run, and initData (then initFirstLoad) runs at once, or, in lazy mode
 * (setLazyMode() true), the first time the page is visible to the user. A fragment with @Subscribe methods gets EventBus
 * events while its view exists.
 */
public abstract class CommonBaseFragment extends Fragment {
    /** The inflated layout. */
    protected View mContentView;
    /** The signed-in user's id ("" when signed out). */
    protected String mUid;
    protected ProgressDialog pd;
    private boolean mViewCreated;
    private boolean mDataLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mUid = PreferenceHelper.getString("user_info_id", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(doGetLayoutResId(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pd = new ProgressDialog(getActivity());
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
        }
        mViewCreated = true;
        mDataLoaded = false;
        initView();
        initListener();
        if (!setLazyMode() || getUserVisibleHint()) {
            mDataLoaded = true;
            initData();
            initFirstLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mViewCreated && !mDataLoaded) {
            mDataLoaded = true;
            initData();
            initFirstLoad();
        }
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
        super.onDestroyView();
    }

    protected abstract int doGetLayoutResId();

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /** The first load, right after initData, whether or not a page overrides initData (list pages load page 1). */
    protected void initFirstLoad() {
    }

    /** true: initData waits until the page is first shown (ViewPager pages). */
    protected boolean setLazyMode() {
        return false;
    }

    /** Reloads the page's data; callers use it to refresh the visible page. */
    public void refreshData() {
    }

    /** Called when the host activity restarts (see CommonBaseActivity.onRestart). */
    public void onRestart() {
    }

    public void showToast(String msg) {
        if (getContext() != null) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showLoadingDialog() {
        if (pd != null && isAdded() && !pd.isShowing()) pd.show();
    }

    public void dismissLoadingDialog() {
        if (pd != null && pd.isShowing()) pd.dismiss();
    }
}
