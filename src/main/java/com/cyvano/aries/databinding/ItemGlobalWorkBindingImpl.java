/*
 * Implements the binding for the global work item layout, whose only bound value is the visibility
 * of the image view iv1. The current item's taskReportList decides it: iv1 is shown when the list
 * has at least one entry and hidden otherwise. mDirtyFlags tracks pending work, bit 0x1 for a new
 * item and bit 0x2 for a full refresh. setItem sets its bit and requests a rebind, and
 * executeBindings snapshots and clears the flags, then sets the visibility when either bit is set.
 * The root and iv1 are found through binding tags, while tv1 and tv2 are found by id.
 */
package com.cyvano.aries.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvano.aries.R;

public class ItemGlobalWorkBindingImpl extends ItemGlobalWorkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 (root cl2 and iv1) are missing here because mapBindings finds tagged views
        // by their tags; mapBindings is asked for 4 slots in all.
        sViewsWithIds.put(R.id.tv1, 2);
        sViewsWithIds.put(R.id.tv2, 3);
    }

    public ItemGlobalWorkBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemGlobalWorkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The root and iv1 carried binding tags used during mapping; clearing them leaves the tag
        // free for other code.
        this.cl2.setTag(null);
        this.iv1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies within the 0x3 mask tested in executeBindings, so the first pass sets
                // visibility even when no item has been set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3, the item, is accepted; any other id returns false.
        if (3 == variableId) {
            setItem((com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp.SchoolbagStudentTaskList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp.SchoolbagStudentTaskList Item) {
        this.mItem = Item;
        synchronized(this) {
            // Set under the same lock that executeBindings uses to read and clear, so a change
            // during a pass schedules another pass rather than being dropped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together lets new setItem calls queue fresh work while
            // this pass uses its snapshot.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp.SchoolbagStudentTaskItem> itemTaskReportList = null;
        int itemTaskReportListSize = 0;
        com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp.SchoolbagStudentTaskList item = mItem;
        int integer0 = 0;
        boolean itemTaskReportListSize_gt_0 = false;

        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.taskReportList
                    itemTaskReportList = item.getTaskReportList();
                }


                // read item.taskReportList.size()
                itemTaskReportListSize = itemTaskReportList == null ? 0 : itemTaskReportList.size();
                // read (item.taskReportList.size()) > (0)
                itemTaskReportListSize_gt_0 = (itemTaskReportListSize) > (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemTaskReportListSize_gt_0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read (itemTaskReportListSize_gt_0) ? (0) : (8)
            integer0 = ((itemTaskReportListSize_gt_0) ? (0) : (8));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.iv1.setVisibility(integer0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
