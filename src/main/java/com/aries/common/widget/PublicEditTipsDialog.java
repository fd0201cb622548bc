package com.aries.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.aries.common.R;

/**
 * Confirmation dialog: a message with a cancel and a confirm ("exit") button. The buttons only call
 * their listeners; callers dismiss the dialog themselves.
 */
public class PublicEditTipsDialog extends Dialog {
    private onCancelListener mCancelListener;
    private onExitListener mExitListener;
    private final TextView mTvDesc;
    private final TextView mTvCancel;
    private final TextView mTvExit;

    public interface onCancelListener {
        void onCancelClick();
    }

    public interface onExitListener {
        void onExitClick();
    }

    public PublicEditTipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_public_edit_tips);
        mTvDesc = findViewById(R.id.tv_tips_desc);
        mTvCancel = findViewById(R.id.tv_tips_cancel);
        mTvExit = findViewById(R.id.tv_tips_exit);
        mTvCancel.setOnClickListener(v -> {
            if (mCancelListener != null) mCancelListener.onCancelClick();
        });
        mTvExit.setOnClickListener(v -> {
            if (mExitListener != null) mExitListener.onExitClick();
        });
    }

    /** Sets the message and the two button labels. */
    public void setConentDesc(String desc, String cancel, String exit) {
        mTvDesc.setText(desc);
        mTvCancel.setText(cancel);
        mTvExit.setText(exit);
    }

    public void setonCancelListener(onCancelListener listener) {
        mCancelListener = listener;
    }

    public void setOnExitListener(onExitListener listener) {
        mExitListener = listener;
    }
}
