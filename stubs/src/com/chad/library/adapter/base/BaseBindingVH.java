// Stand-in for the app's addition to BaseRecyclerViewAdapterHelper: com.chad.library.adapter.base.BaseBindingVH
// (a BaseViewHolder that also carries the data binding of its row layout).
package com.chad.library.adapter.base;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** A holder whose row was inflated from a data-binding layout; binding is bound once, here (null for a plain row). */
public class BaseBindingVH<B extends ViewDataBinding> extends BaseViewHolder {
    private final B mBinding;

    /** The adapter's header and footer rows are plain views: they have no binding. */
    public BaseBindingVH(View view) {
        super(view);
        mBinding = view.getTag() instanceof String ? DataBindingUtil.<B>bind(view) : null;
    }

    public B getBinding() {
        return mBinding;
    }
}
