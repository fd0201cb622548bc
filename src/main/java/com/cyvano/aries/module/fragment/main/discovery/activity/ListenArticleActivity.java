package com.cyvano.aries.module.fragment.main.discovery.activity;

import android.os.Bundle;

import com.cyvano.aries.module.common.activity.HtmlActivity;
import com.aries.common.bean.DiscoveryShareDailyParams;

/**
 * The page of an article to listen to: the H5 page in the "link" extra ("id" is the article's id),
 * shown like any H5 page.
 */
public class ListenArticleActivity extends HtmlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("share_info")) {
            DiscoveryShareDailyParams params = new DiscoveryShareDailyParams();
            params.shareLink = getIntent().getStringExtra("link");
            getIntent().putExtra("share_info", params);
        }
        super.onCreate(savedInstanceState);
    }
}
