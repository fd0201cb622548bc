package com.cyvano.aries.utils;

import android.content.Context;

import com.lantalio.common.util.utils.LogCatUtil;

import java.lang.ref.WeakReference;

/**
 * Fetches the operation slots (notice pop-ups, home-page slots) of the ad module for the page
 * that shows them. This build's ad module has no ad source (see com.cyvano.ad), so there is
 * never a notice or slot to show; a notice is asked for at most once per session.
 */
public class OperateAdHelper {
    private static OperateAdHelper sInstance;

    private WeakReference<Context> contextRef = new WeakReference<>(null);
    private boolean noticeRequested;

    public static synchronized OperateAdHelper getInstance() {
        if (sInstance == null) sInstance = new OperateAdHelper();
        return sInstance;
    }

    /** The page a notice would be shown on. */
    public void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /** A new session: the notice may be asked for again. */
    public void resetChoiceRule() {
        noticeRequested = false;
    }

    public void requireNotice() {
        if (noticeRequested || contextRef.get() == null) return;
        noticeRequested = true;
        LogCatUtil.DLog("OperateAdHelper", "no ad source in this build: no notice");
    }

    public void requireDataList() {
        LogCatUtil.DLog("OperateAdHelper", "no ad source in this build: no operation slots");
    }
}
