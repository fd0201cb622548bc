package com.cyvano.aries.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.aries.common.manager.AManager;
import com.cyvano.aries.R;
import com.lantalio.common.util.cache.PreferenceHelper;

/**
 * Message button of the tab headers. It opens the conversation list; its red dot shows while a
 * customer service message is unread ("CustomerServiceCount", cleared when that chat is opened).
 * Pages call resetState when they come back into view.
 */
public class CommonMessageView extends FrameLayout {

    private final View redDot;

    public CommonMessageView(Context context) {
        this(context, null);
    }

    public CommonMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_message, this, true);
        redDot = findViewById(R.id.iv_message_red);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AManager.getInstance().startConversationListActivity(getContext(), false, false, false, false);
            }
        });
        resetState();
    }

    /** Hides the red dot (e.g. once the user has logged out). */
    public void clear() {
        redDot.setVisibility(GONE);
    }

    public void resetState() {
        redDot.setVisibility(PreferenceHelper.getBoolean("CustomerServiceCount", false) ? VISIBLE : GONE);
    }
}
