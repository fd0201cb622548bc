package com.cyvano.aries.module.fragment.main.newdiscovery.fragment;

import com.cyvano.aries.R;

/**
 * H5 tab under a collapsing header: the page scrolls inside a NestedScrollView so the header
 * collapses with it.
 */
public class NestedHtmlFragment extends HtmlFragment {

    public static NestedHtmlFragment newInstance() {
        return new NestedHtmlFragment();
    }

    @Override
    public int doGetLayoutResId() {
        return R.layout.fragment_html_nested;
    }
}
