package com.aries.common.base.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A list page whose rows come in one piece (pushed through fillLoadData): there is no next page.
 */
public abstract class BaseListFragment<T> extends CommBaseListFragment<T, BaseQuickAdapter<T, ? extends BaseViewHolder>> {

    @Override
    protected ListConfig configListFragment() {
        return new ListConfig.Builder().setFirstPageSize(Integer.MAX_VALUE).create();
    }

    @Override
    protected void loadMoreData() {
    }

    /** Each push is the whole list: it replaces the rows shown. */
    @Override
    public void fillLoadData(List<T> list) {
        currPageNum = 1;
        super.fillLoadData(list);
    }
}
