/*
 * Hosts the inherited H5 page inside the srl_html SwipeRefreshLayout. Pulling down calls the
 * inherited refreshData and clears the spinner in the same callback, so the spinner does not wait
 * for the page to load.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvano.aries.R;

/** An H5 tab page that reloads its link when pulled down. */
public class HtmlRefreshFragment extends HtmlFragment {

    @Override
    public int doGetLayoutResId() {
        return R.layout.fragment_html_refresh;
    }

    @Override
    public void initView() {
        setMatchParentMode();
        super.initView();
        SwipeRefreshLayout refreshLayout = mContentView.findViewById(R.id.srl_html);
        // The lambda captures the local refreshLayout, so it can turn off its own spinner without
        // a field.
        refreshLayout.setOnRefreshListener(() -> {
            refreshData();
            refreshLayout.setRefreshing(false);
        });
    }
}
