package com.aries.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aries.common.base.ui.CommonBaseFragment;

import butterknife.ButterKnife;

/**
 * The fragment base the app's pages extend; all of the template lives in CommonBaseFragment.
 * Pages call super.initView()/initListener()/initData() and may leave any of them out, so the
 * three steps do nothing here.
 */
public abstract class BaseFragment extends CommonBaseFragment {
    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    /** The page's first load, once its view is created (after initView, initListener and initData). */
    protected void initLoad() {
    }

    /** Once the layout is inflated, the page's @BindView fields (its _ViewBinding) are bound, before initView. */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoad();
    }
}
