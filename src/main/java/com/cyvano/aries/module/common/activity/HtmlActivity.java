/*
 * Opens a web page in an in-app WebView with a title bar and a back button. The page link and
 * title travel in a DiscoveryShareDailyParams extra, which createIntent builds. The title shown is
 * the caller's when given, else the page's own. Back first walks the page history and only then
 * closes the screen, and the WebView is destroyed with the activity.
 */
package com.cyvano.aries.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aries.common.bean.DiscoveryShareDailyParams;
import com.cyvano.aries.R;

/**
 * H5 page. The page comes in the "share_info" extra (shareLink, shareTitle), which createIntent
 * builds from a link and a title. Links inside the page open in the same view; Back goes back in
 * the page history before closing the screen.
 */
public class HtmlActivity extends AppCompatActivity {

    private WebView webView;

    /**
     * Callers use this so the extra has the key and type that onCreate looks for.
     */
    public static Intent createIntent(Context context, String url, String title) {
        DiscoveryShareDailyParams params = new DiscoveryShareDailyParams();
        params.shareLink = url;
        params.shareTitle = title;
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("share_info", params);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        final TextView tvTitle = findViewById(R.id.tv_title);
        // The on-screen back button takes the same route as the system Back key, so it also steps
        // through page history.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webview);
        // Scripts and DOM storage are on so pages that rely on them work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient, links open inside this WebView rather than in an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title from the caller wins over the page's own.
                if (TextUtils.isEmpty(tvTitle.getText())) tvTitle.setText(title);
            }
        });

        Object extra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("share_info");
        // Any other extra, or none, leaves the page blank with an empty title.
        if (extra instanceof DiscoveryShareDailyParams) {
            DiscoveryShareDailyParams params = (DiscoveryShareDailyParams) extra;
            // A null or empty title here lets onReceivedTitle fill in the page's own title.
            tvTitle.setText(params.shareTitle);
            // An empty link loads nothing, so the screen stays blank.
            if (!TextUtils.isEmpty(params.shareLink)) {
                webView.loadUrl(params.shareLink);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before the activity so the WebView releases its resources.
            webView.destroy();
        }
        super.onDestroy();
    }
}
