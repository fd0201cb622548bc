package com.aries.common.base.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aries.common.R;
import com.aries.common.base.BaseActivity;
import com.aries.common.widget.EmptyView;
import com.aries.common.widget.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled paged-list screen with the same paging rules as CommBaseListFragment: refreshData loads
 * page 1, loadMoreData the next page, both hand their rows to fillLoadData.
 */
public abstract class CommBaseListActivity<T, A extends BaseQuickAdapter<T, ? extends BaseViewHolder>> extends BaseActivity {
    protected TitleView mTitleView;
    @NonNull
    protected A mAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    /** The page the next fillLoadData fills, from 1. */
    protected int currPageNum = 1;
    private CommBaseListFragment.ListConfig mConfig;
    private EmptyView mEmptyView;

    protected abstract A createAdapter();

    /** Screen-specific setup, run once the list is in place. */
    protected abstract void initCustomView();

    public abstract void refreshData();

    protected abstract void loadMoreData();

    protected CommBaseListFragment.ListConfig configListFragment() {
        return new CommBaseListFragment.ListConfig.Builder().create();
    }

    @Override
    protected int doGetLayoutResId() {
        return R.layout.comm_base_list_activity;
    }

    /** The list and the screen's own setup come with the layout, before initData asks for the first page. */
    @Override
    protected void setContentLayout(int layoutResId) {
        super.setContentLayout(layoutResId);
        mConfig = configListFragment();
        mTitleView = findViewById(R.id.common_title_view);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.swipeRefresh);
        mEmptyView = new EmptyView(this);
        if (mConfig.emptyMsg != 0) mEmptyView.setEmptyMsg(mConfig.emptyMsg);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = createAdapter();
        mAdapter.setOnLoadMoreListener(this::loadMoreData, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(() -> {
            currPageNum = 1;
            refreshData();
        });
        initCustomView();
    }

    @Override
    protected void initData() {
        if (mConfig.showProgressDialog) showLoadingDialog();
        currPageNum = 1;
        refreshData();
    }

    /** Shows page currPageNum: rows replace the list on page 1 and are appended after it. */
    public void fillLoadData(List<T> list) {
        int size = list == null ? 0 : list.size();
        if (currPageNum == 1) {
            dismissLoadingDialog();
            mRefreshLayout.setRefreshing(false);
            mAdapter.setNewData(list == null ? new ArrayList<T>() : list);
            if (size == 0 && mAdapter.getEmptyView() == null) mAdapter.setEmptyView(mEmptyView);
            mAdapter.setEnableLoadMore(size >= mConfig.firstPageSize);
        } else {
            if (size > 0) mAdapter.addData(list);
            if (size < mConfig.firstPageSize) mAdapter.loadMoreEnd();
            else mAdapter.loadMoreComplete();
        }
        currPageNum++;
    }
}
