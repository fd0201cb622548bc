package com.cyvano.aries.module.fragment.main.newdiscovery.fragment;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aries.common.base.ui.CommonBaseFragment;
import com.cyvano.aries.R;

/**
 * A tab page showing an H5 page. The link is set before the page is shown (setWebLoadUrl) and may
 * be changed later; refreshData loads the current link again.
 */
public class HtmlFragment extends CommonBaseFragment {

    protected WebView webView;
    private String webLoadUrl;
    private boolean matchParentMode = false;

    public static HtmlFragment newInstance() {
        return new HtmlFragment();
    }

    public String getWebLoadUrl() {
        return webLoadUrl;
    }

    public void setWebLoadUrl(String webLoadUrl) {
        this.webLoadUrl = webLoadUrl;
    }

    /** The web view fills the page instead of growing with its content. */
    public void setMatchParentMode() {
        matchParentMode = true;
    }

    public int doGetLayoutResId() {
        return R.layout.fragment_html;
    }

    public void initView() {
        webView = mContentView.findViewById(R.id.webview);
        if (matchParentMode) {
            ViewGroup.LayoutParams lp = webView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            webView.setLayoutParams(lp);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    public void initData() {
        load();
    }

    public void initListener() {
    }

    public void refreshData() {
        load();
    }

    private void load() {
        if (webView != null && !TextUtils.isEmpty(webLoadUrl)) {
            webView.loadUrl(webLoadUrl);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
