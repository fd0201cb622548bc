// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x: com.chad.library.adapter.base.entity.IExpandable.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item whose sub-items BaseQuickAdapter.expand/collapse insert after it or take out again. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the item: 0 for a top row; getParentPosition looks for a lower level above a row. */
    int getLevel();
}
