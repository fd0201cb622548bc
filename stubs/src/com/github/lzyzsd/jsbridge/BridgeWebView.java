// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView), with the app's own addition
// setOnScrollListener (not in the published library).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView for pages that talk to the app through JavaScript; it reports its scroll position. */
public class BridgeWebView extends WebView {
    /** Told the new scroll position (x, y) after each scroll. */
    public interface OnScrollListener {
        void onScroll(int x, int y);
    }

    private OnScrollListener onScrollListener;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /** null stops the reports. */
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t);
        }
    }
}
