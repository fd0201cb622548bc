// Stand-in for the app's addition to BaseRecyclerViewAdapterHelper: com.chad.library.adapter.base.BaseBindingVH
// (a BaseViewHolder that also carries the data binding of its row layout).
package com.chad.library.adapter.base;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** A holder whose row was inflated from a data-binding layout; binding is bound once, here. */
public class BaseBindingVH<B extends ViewDataBinding> extends BaseViewHolder {
    private final B mBinding;

    public BaseBindingVH(View view) {
        super(view);
        mBinding = DataBindingUtil.bind(view);
    }

    public B getBinding() {
        return mBinding;
    }
}
