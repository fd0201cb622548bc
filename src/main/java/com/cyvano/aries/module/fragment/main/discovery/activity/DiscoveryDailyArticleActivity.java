package com.cyvano.aries.module.fragment.main.discovery.activity;

import com.cyvano.aries.module.common.activity.HtmlActivity;

/**
 * 文章积分日报: the article page named by the "share_info" extra (shareLink, shareTitle, id,
 * dailySplendId), shown like any H5 page.
 */
public class DiscoveryDailyArticleActivity extends HtmlActivity {
}
