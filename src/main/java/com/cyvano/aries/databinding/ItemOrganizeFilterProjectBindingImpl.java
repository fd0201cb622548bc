/*
 * Binds one OrganizeFilterCZCGItem to a list row. setItem stores the item and marks it dirty, and
 * executeBindings later reads the item's counts, names, content and file list and writes text and
 * visibility into the views. The constructor looks up views once from a fourteen-slot array filled
 * by mapBindings: the super class receives the named views, and this class keeps the root and four
 * unnamed count TextViews. The bit mask mDirtyFlags is guarded by the object's monitor and shared
 * by invalidateAll, setItem, hasPendingBindings and executeBindings. executeBindings takes and
 * clears the mask in one step and writes to views only when bit 0x1 or 0x2 was set.
 */
package com.cyvano.aries.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aries.common.bean.meetcircle.OrganizeFilterCZCGList;

import java.util.List;

public class ItemOrganizeFilterProjectBindingImpl extends ItemOrganizeFilterProjectBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no included bindings
     * to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to the slot in the bindings array where mapBindings puts that view; slots
        // 12 and 13 are filled this way, and the private constructor passes them to super as the
        // third and fourth views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131364412, 12);
        sViewsWithIds.put(com.cyvano.aries.R.id.tv_class_name, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The four count TextViews sit in slots 8 to 11 and get the improve, accept, refuse and
     * no-reply counts, in that slot order.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public ItemOrganizeFilterProjectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count, indexes 0 through 13, and must cover every index read in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemOrganizeFilterProjectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields; with none, onFieldChange has nothing to
        // report and always returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (org.sufficientlysecure.htmltextview.HtmlTextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // Each bound view has its tag cleared after lookup, so no tag from the layout stays on the
        // views.
        this.flContent.setTag(null);
        this.ivImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvCoach.setTag(null);
        this.tvDesc.setTag(null);
        this.tvFileName.setTag(null);
        this.tvTitle.setTag(null);
        this.tvViewNum.setTag(null);
        // Attaches this binding to the root view so it can be found from the view later.
        setRootTag(root);
        // Runs last, after every view field is assigned, and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only 0x2, which lies inside the 0x3 mask, so
                // the next pass refreshes every view even when no item was ever set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the item variable, the same id passed to notifyPropertyChanged; any other
        // id returns false so the caller knows this layout has no such variable.
        if (3 == variableId) {
            setItem((OrganizeFilterCZCGList.OrganizeFilterCZCGItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable OrganizeFilterCZCGList.OrganizeFilterCZCGItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORs in 0x1 so that a pending 0x2 full refresh is kept; a null item is allowed and
            // leads to default values in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and resets the flags under the lock, so a setItem arriving during this pass sets
        // a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemHasPicFile = false;
        java.lang.String itemNoReplyNum = null;
        java.lang.String itemImproveNum = null;
        java.lang.String itemQuestionName = null;
        java.lang.String itemAcceptNum = null;
        java.lang.String itemCreateUserName = null;
        java.lang.String itemRefuseNum = null;
        java.lang.String itemViewNum = null;
        java.lang.String itemContent = null;
        List<OrganizeFilterCZCGList.OrganizeFilterCZCGItem.OrganizeFilterCZCGFileInfoItem> itemFileInfos = null;
        OrganizeFilterCZCGList.OrganizeFilterCZCGItem.OrganizeFilterCZCGFileInfoItem itemFileInfosGet0 = null;
        java.lang.String itemFileInfosGet0FileName = null;
        java.lang.String tvCoachText = null;
        java.lang.String tvViewNumText = null;
        java.lang.String tvFileNameText = null;
        int itemFileInfosSize = 0;
        boolean hasFileInfo = false;
        boolean hasViewNum = false;
        int ivImageVisibility = 0;
        int tvFileNameVisibility = 0;
        int tvDescVisibility = 0;
        int flContentVisibility = 0;
        // Reads mItem once so every view in this pass comes from the same item.
        OrganizeFilterCZCGList.OrganizeFilterCZCGItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item, every string stays null, hasPicFile is false and the file list is
            // null; the result is that the file name shows "", the image, file frame and
            // description are gone, the view count shows "0", and the coach text ends in "null".
            if (item != null) {
                itemHasPicFile = item.hasPicFile();
                itemNoReplyNum = item.getNoReplyNum();
                itemImproveNum = item.getImproveNum();
                itemQuestionName = item.getQuestionName();
                itemAcceptNum = item.getAcceptNum();
                itemCreateUserName = item.getCreateUserName();
                itemFileInfos = item.getFileInfos();
                itemRefuseNum = item.getRefuseNum();
                itemViewNum = item.getViewNum();
                itemContent = item.getContent();
            }
            // Of the branch bits set in this block, only 0x20 (non-empty file list) is tested
            // afterward, to decide whether to read the first file's name.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasPicFile) {
                        dirtyFlags |= 0x80L | 0x2000L;
                }
                else {
                        dirtyFlags |= 0x40L | 0x1000L;
                }
            }

            // item.hasPicFile() ? View.GONE : View.VISIBLE
            tvFileNameVisibility = itemHasPicFile ? View.GONE : View.VISIBLE;
            // item.hasPicFile() ? View.VISIBLE : View.GONE
            ivImageVisibility = itemHasPicFile ? View.VISIBLE : View.GONE;
            // Fixed label prefix joined to the creator's name.
            tvCoachText = "知识教练：" + itemCreateUserName;
            boolean itemContentEmpty = TextUtils.isEmpty(itemContent);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemContentEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // A null list counts as size 0, so hasFileInfo is false and flContent is hidden.
            itemFileInfosSize = itemFileInfos != null ? itemFileInfos.size() : 0;
            // Both null and "" count as no view number.
            hasViewNum = !TextUtils.isEmpty(itemViewNum);
            // TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE
            tvDescVisibility = itemContentEmpty ? View.GONE : View.VISIBLE;
            hasFileInfo = itemFileInfosSize > 0;
            if((dirtyFlags & 0x3L) != 0) {
                if(hasViewNum) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(hasFileInfo) {
                        dirtyFlags |= 0x20L | 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L | 0x400L;
                }
            }
            // item.fileInfos.size() > 0 ? View.VISIBLE : View.GONE
            flContentVisibility = hasFileInfo ? View.VISIBLE : View.GONE;
        }
        // For example, viewNum "15" shows "15", while null or "" shows "0".
        if ((dirtyFlags & 0x3L) != 0) {
            // !TextUtils.isEmpty(item.viewNum) ? item.viewNum : "0"
            tvViewNumText = hasViewNum ? itemViewNum : "0";
        }
        // 0x20 is set above only when the list has at least one entry, so get(0) is in range.
        if ((dirtyFlags & 0x20L) != 0) {
            if (itemFileInfos != null) {
                itemFileInfosGet0 = itemFileInfos.get(0);
            }
            // A null first entry leaves the file name null, and the text view is then given null.
            if (itemFileInfosGet0 != null) {
                itemFileInfosGet0FileName = itemFileInfosGet0.getFileName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // item.fileInfos.size() > 0 ? item.fileInfos.get(0).fileName : ""
            tvFileNameText = hasFileInfo ? itemFileInfosGet0FileName : "";

            this.flContent.setVisibility(flContentVisibility);
            this.ivImage.setVisibility(ivImageVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, itemRefuseNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, itemNoReplyNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, itemImproveNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, itemAcceptNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCoach, tvCoachText);
            // Only the visibility of tvDesc is set here; this class never assigns its text.
            this.tvDesc.setVisibility(tvDescVisibility);
            // The file name and the image are mutually exclusive: a picture file shows ivImage and
            // hides tvFileName, otherwise the reverse.
            this.tvFileName.setVisibility(tvFileNameVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileName, tvFileNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemQuestionName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvViewNum, tvViewNumText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 5 (0x20L): item.fileInfos.size() > 0
    flag mapping end*/

}
