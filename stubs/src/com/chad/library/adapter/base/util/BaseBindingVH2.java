// Stand-in for the app's addition to BaseRecyclerViewAdapterHelper: com.chad.library.adapter.base.util.BaseBindingVH2
// (a binding holder for rows of a library module; M names that module's DataBinderMapperImpl).
package com.chad.library.adapter.base.util;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * A holder whose row comes from a data-binding layout of the module whose mapper is M. The binding
 * is looked up through DataBindingUtil, whose merged mapper includes the module mappers.
 */
public class BaseBindingVH2<B extends ViewDataBinding, M> extends BaseViewHolder {
    private final B mBinding;

    public BaseBindingVH2(View view) {
        super(view);
        mBinding = DataBindingUtil.bind(view);
    }

    public B getBinding() {
        return mBinding;
    }
}
