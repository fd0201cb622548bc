package com.aries.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aries.common.base.ui.CommonBaseFragment;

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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoad();
    }
}
