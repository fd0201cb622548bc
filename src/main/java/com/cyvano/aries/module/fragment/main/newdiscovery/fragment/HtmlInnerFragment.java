package com.cyvano.aries.module.fragment.main.newdiscovery.fragment;

import com.cyvano.aries.R;

/**
 * H5 page of an inner tab (a tab inside a tab page), scrolling with the outer header like
 * NestedHtmlFragment.
 */
public class HtmlInnerFragment extends HtmlFragment {

    public static HtmlInnerFragment newInstance() {
        return new HtmlInnerFragment();
    }

    @Override
    public int doGetLayoutResId() {
        return R.layout.fragment_html_nested;
    }
}
