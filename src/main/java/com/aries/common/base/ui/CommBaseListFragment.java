package com.aries.common.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aries.common.R;
import com.aries.common.widget.CommonErrorView;
import com.aries.common.widget.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list page: a SwipeRefreshLayout (R.id.swipeRefresh) around a RecyclerView (R.id.recyclerView),
 * with an EmptyView (R.id.empty_view) when the layout has one. Subclasses load a page in refreshData
 * (first page) or loadMoreData (next page) and hand the rows to fillLoadData. currPageNum is the page
 * the next fillLoadData fills: 1 replaces the rows, a later page appends them. A page shorter than
 * ListConfig's page size ends load more.
 */
public abstract class CommBaseListFragment<T, A extends BaseQuickAdapter<T, ? extends BaseViewHolder>> extends CommonBaseFragment {
    public static final int NORMAL = 0;
    public static final int EMPTY = 1;

    /** Non-null once the view exists, also when A is declared nullable. */
    @NonNull
    protected A mAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mRefreshLayout;
    /** The page the next fillLoadData fills, from 1. */
    protected int currPageNum = 1;
    private ListConfig mConfig;
    private EmptyView mEmptyView;
    private boolean mEmptyInLayout;
    private CommonErrorView mErrorView;
    /** The adapter's empty layout while it holds a view this class put there. */
    private View mOwnEmptyLayout;

    protected abstract A createAdapter();

    protected abstract ListConfig configListFragment();

    /** Loads page currPageNum and passes it to fillLoadData. */
    protected abstract void loadMoreData();

    @Override
    protected int doGetLayoutResId() {
        return R.layout.comm_base_list_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mConfig = configListFragment();
        if (mConfig == null) mConfig = new ListConfig.Builder().create();
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.swipeRefresh);
        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyInLayout = mEmptyView != null && !mConfig.showEmptyErrorInAdapter;
        if (!mEmptyInLayout) mEmptyView = new EmptyView(view.getContext());
        if (mConfig.emptyMsg != 0) mEmptyView.setEmptyMsg(mConfig.emptyMsg);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mAdapter = createAdapter();
        mAdapter.setOnLoadMoreListener(this::loadMoreData, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(() -> {
            currPageNum = 1;
            refreshData();
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /** First load: shows the progress dialog if configured, then loads page 1 (pages may override initData alone). */
    @Override
    protected void initFirstLoad() {
        if (mConfig.showProgressDialog) showLoadingDialog();
        currPageNum = 1;
        refreshData();
    }

    /** Starts over from the first page. */
    @Override
    public void refreshData() {
        currPageNum = 1;
    }

    /** true when the subclass supplies the adapter's empty view itself. */
    protected boolean setEmptyView() {
        return false;
    }

    public EmptyView getmEmptyView() {
        return mEmptyView;
    }

    public void cancelPd() {
        dismissLoadingDialog();
    }

    /** NORMAL shows the list, EMPTY the layout's empty view. */
    public void setViewVisible(int state) {
        mRecyclerView.setVisibility(state == EMPTY ? View.GONE : View.VISIBLE);
        if (mEmptyInLayout) mEmptyView.setVisibility(state == EMPTY ? View.VISIBLE : View.GONE);
    }

    /** Shows page currPageNum: rows replace the list on page 1 and are appended after it. */
    public void fillLoadData(List<T> list) {
        int size = list == null ? 0 : list.size();
        if (currPageNum == 1) {
            cancelPd();
            mRefreshLayout.setRefreshing(false);
            mAdapter.setNewData(list == null ? new ArrayList<T>() : list);
            if (size == 0 && !mEmptyInLayout && !setEmptyView() && (mAdapter.getEmptyView() == null || mAdapter.getEmptyView() == mOwnEmptyLayout)) {
                mAdapter.setEmptyView(mEmptyView);
                mOwnEmptyLayout = mAdapter.getEmptyView();
            }
            setViewVisible(size == 0 && mEmptyInLayout ? EMPTY : NORMAL);
            mAdapter.setEnableLoadMore(size >= mConfig.firstPageSize);
        } else {
            if (size > 0) mAdapter.addData(list);
            if (size < mConfig.firstPageSize) mAdapter.loadMoreEnd();
            else mAdapter.loadMoreComplete();
        }
        currPageNum++;
    }

    /**
     * A page failed to load. On page 1 the list is emptied and shows an error view whose reload
     * button refreshes (in the adapter, or the layout's empty view); a later page's load more fails
     * and can be retried.
     */
    public void loadDataError() {
        cancelPd();
        mRefreshLayout.setRefreshing(false);
        if (currPageNum > 1) {
            mAdapter.loadMoreFail();
            return;
        }
        mAdapter.setNewData(new ArrayList<T>());
        if (mEmptyInLayout) {
            setViewVisible(EMPTY);
        } else {
            if (mErrorView == null) {
                mErrorView = new CommonErrorView(getContext());
                mErrorView.setOnReLoadListener(() -> {
                    currPageNum = 1;
                    refreshData();
                });
            }
            mAdapter.setEmptyView(mErrorView);
            mOwnEmptyLayout = mAdapter.getEmptyView();
        }
    }

    /** How a list page shows its first load, empty state and page size. */
    public static class ListConfig {
        final boolean showEmptyErrorInAdapter;
        final boolean showProgressDialog;
        final int firstPageSize;
        final int emptyMsg;

        /** The defaults of a Builder left as it is. */
        public ListConfig() {
            this(new Builder());
        }

        ListConfig(Builder b) {
            showEmptyErrorInAdapter = b.showEmptyErrorInAdapter;
            showProgressDialog = b.showProgressDialog;
            firstPageSize = b.firstPageSize;
            emptyMsg = b.emptyMsg;
        }

        public static class Builder {
            private boolean showEmptyErrorInAdapter;
            private boolean showProgressDialog;
            private int firstPageSize = 10;
            private int emptyMsg;

            /** true: the empty state is the adapter's empty view rather than the layout's. */
            public Builder setShowEmptyErrorInAdapter(boolean inAdapter) {
                showEmptyErrorInAdapter = inAdapter;
                return this;
            }

            /** true: the loading dialog shows during the first load. */
            public Builder setShowProgressDialog(boolean show) {
                showProgressDialog = show;
                return this;
            }

            /** Rows in a full page (default 10); a shorter page is the last one. */
            public Builder setFirstPageSize(int size) {
                firstPageSize = size;
                return this;
            }

            public Builder setEmptyMsg(int resId) {
                emptyMsg = resId;
                return this;
            }

            public ListConfig create() {
                return new ListConfig(this);
            }
        }
    }
}
