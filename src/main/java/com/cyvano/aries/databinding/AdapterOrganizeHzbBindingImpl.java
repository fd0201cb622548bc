/*
 * Implements the adapter item binding: it finds the layout's fifteen slots once, then copies three
 * string fields of the current item into three text views whenever the item changes or everything
 * is invalidated. The pending work is tracked in mDirtyFlags, where bit 0x1 means the item changed
 * and bit 0x2 means a full refresh. setItem sets its bit and requests a rebind, and
 * executeBindings later snapshots and clears the flags and writes the texts when either bit is
 * set. Views used by expressions carry binding tags and are found without an id, while the rest
 * are found by id.
 */
package com.cyvano.aries.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvano.aries.R;

public class AdapterOrganizeHzbBindingImpl extends AdapterOrganizeHzbBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only id-located views are listed, in slots 4 to 14; slots 1 to 3 are the three
        // expression-bound text views, which mapBindings finds by their binding tags instead, and
        // slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_month, 4);
        sViewsWithIds.put(com.necer.R.id.tv_title, 5);
        sViewsWithIds.put(R.id.divide, 6);
        sViewsWithIds.put(R.id.ll2, 7);
        sViewsWithIds.put(R.id.ll_v2_h1, 8);
        sViewsWithIds.put(R.id.tv_title1, 9);
        sViewsWithIds.put(R.id.ll_v2_h2, 10);
        sViewsWithIds.put(R.id.tv_title2, 11);
        sViewsWithIds.put(R.id.ll_v2_h3, 12);
        sViewsWithIds.put(R.id.tv_coachStudentRate2, 13);
        sViewsWithIds.put(R.id.tv_title3, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AdapterOrganizeHzbBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AdapterOrganizeHzbBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags from the tagged views after mapping leaves their tag free for other
        // code.
        this.mboundView0.setTag(null);
        this.tvAverageHomeworkNum.setTag(null);
        this.tvAverageStudyTime.setTag(null);
        this.tvCoachStudentRate1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; it falls inside the 0x3 mask that executeBindings
                // tests, so the texts are written on the first pass even with no item.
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
        // Variable id 3 is the item; any other id returns false so the caller knows it was not
        // handled.
        if (3 == variableId) {
            setItem((com.aries.common.bean.meetcircle.OrganizeHzbItem.OrganizeHzbInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.aries.common.bean.meetcircle.OrganizeHzbItem.OrganizeHzbInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            // The flag is set under the same lock executeBindings uses, so a change made during a
            // binding pass is not lost and causes another pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers that variable 3 changed, and requestRebind then schedules
        // executeBindings instead of updating views immediately.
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
            // Copying and clearing the flags in one locked step lets later setItem calls queue
            // fresh work while this pass runs on the snapshot.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringEmptyTvCoachStudentRate1 = null;
        java.lang.String itemClassRoomCompleteNum = null;
        java.lang.String itemStrategyNum = null;
        com.aries.common.bean.meetcircle.OrganizeHzbItem.OrganizeHzbInfo item = mItem;
        java.lang.String itemQuestionCompleteNum = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves all three strings null, so the text views receive null
                // values.
                if (item != null) {
                    // read item.classRoomCompleteNum
                    itemClassRoomCompleteNum = item.getClassRoomCompleteNum();
                    // read item.strategyNum
                    itemStrategyNum = item.getStrategyNum();
                    // read item.questionCompleteNum
                    itemQuestionCompleteNum = item.getQuestionCompleteNum();
                }


                // read ("") + (item.strategyNum)
                javaLangStringEmptyTvCoachStudentRate1 = ("") + (itemStrategyNum);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAverageHomeworkNum, itemClassRoomCompleteNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAverageStudyTime, itemQuestionCompleteNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCoachStudentRate1, javaLangStringEmptyTvCoachStudentRate1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
