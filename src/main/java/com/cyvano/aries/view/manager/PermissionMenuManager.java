package com.cyvano.aries.view.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvano.aries.R;

/**
 * The visibility menu of the publish screens: 1 public, 2 only me, 3 my company. The chosen value
 * goes to the listener and the menu closes.
 */
public class PermissionMenuManager {

    private static final int[] ITEMS = {R.id.tv_permission_all, R.id.tv_permission_self, R.id.tv_permission_company};

    private final PopupWindow mPopup;
    private final View mContent;
    private onMenuClickListener mListener;

    /** fullScreen: the menu covers the whole window instead of wrapping its items. */
    public PermissionMenuManager(Activity activity, boolean fullScreen) {
        mContent = View.inflate(activity, R.layout.popup_permission_menu, null);
        int height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopup = new PopupWindow(mContent, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        for (int i = 0; i < ITEMS.length; i++) {
            final int value = i + 1;
            mContent.findViewById(ITEMS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setColor(value);
                    if (mListener != null) mListener.onMenuCLick(value);
                    mPopup.dismiss();
                }
            });
        }
    }

    public void showPermissionMenu(View parent) {
        mPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** Hides the entry of value. */
    public void hideView(int value) {
        mContent.findViewById(ITEMS[value - 1]).setVisibility(View.GONE);
    }

    /** Leaves value as the only choice when onlyThis, hiding the others. */
    public void hideCompanyView(int value, boolean onlyThis) {
        if (!onlyThis) return;
        for (int i = 1; i <= ITEMS.length; i++) {
            if (i != value) hideView(i);
        }
    }

    /** Marks the entry of value as the current choice. */
    public void setColor(int value) {
        for (int i = 0; i < ITEMS.length; i++) {
            ((TextView) mContent.findViewById(ITEMS[i])).setTextColor(Color.parseColor(i == value - 1 ? "#0076FF" : "#333333"));
        }
    }

    public void setOnMenuClickListener(onMenuClickListener listener) {
        mListener = listener;
    }

    public interface onMenuClickListener {
        void onMenuCLick(int value);
    }
}
