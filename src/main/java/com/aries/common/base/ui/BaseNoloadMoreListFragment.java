package com.aries.common.base.ui;

/** A BaseListFragment with load more switched off from the start. */
public abstract class BaseNoloadMoreListFragment<T> extends BaseListFragment<T> {

    @Override
    protected void initView() {
        mAdapter.setEnableLoadMore(false);
    }
}
