// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x: com.chad.library.adapter.base.BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** A BaseQuickAdapter whose rows pick their layout by MultiItemEntity.getItemType(). */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Rows whose getItemType() is type are inflated from layoutResId. */
    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : DEFAULT_VIEW_TYPE;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = layouts == null ? 0 : layouts.get(viewType, 0);
        // This stub throws IllegalArgumentException for an item type with no layout added. The
        // library falls back to a not-found layout id and fails only when it tries to inflate it.
        if (layoutResId == 0) {
            throw new IllegalArgumentException("No layout added for item type " + viewType);
        }
        return createBaseViewHolder(parent, layoutResId);
    }

    /** Removes the row and the sub-rows it shows; a sub-item also leaves its parent's sub-items. */
    @Override
    public void remove(int position) {
        T item = getItem(position);
        if (item == null) {
            return;
        }
        int parentPosition = item instanceof IExpandable ? -1 : getParentPosition(item);
        if (item instanceof IExpandable) {
            int removed = removeShownSubItems(position);
            if (removed > 0) {
                notifyItemRangeRemoved(position + 1 + getHeaderLayoutCount(), removed);
            }
        }
        if (parentPosition >= 0) {
            T parent = mData.get(parentPosition);
            if (parent instanceof IExpandable && ((IExpandable) parent).getSubItems() != null) {
                ((IExpandable) parent).getSubItems().remove(item);
            }
        }
        super.remove(position);
    }
}
