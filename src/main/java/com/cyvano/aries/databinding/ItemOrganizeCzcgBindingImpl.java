/*
 * Fills the item_organize_czcg views from an OrganizeCZCGItem through a dirty-flag cycle. setItem
 * or invalidateAll set a bit in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits and reads the item's files, picture flag,
 * strategy, coach and question text once. It then derives visibility and text values and writes
 * them to the views. Views that are listed only in sViewsWithIds are located for the base class
 * fields but receive no values here.
 */
package com.cyvano.aries.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvano.aries.R;

public class ItemOrganizeCzcgBindingImpl extends ItemOrganizeCzcgBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps three view ids to slots 11, 12 and 13 of the 14-slot array that mapBindings fills;
    // these views have ids but no binding expressions, and the private constructor casts slot 11
    // to tv2, 12 to tvClassName and 13 to layoutLike.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131364412, 11);
    sViewsWithIds.put(R.id.tv_class_name, 12);
    sViewsWithIds.put(R.id.layout_like, 13);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Slot 2 of the bindings array; it is shown only when the strategy star flag string equals "2".
   */
  @NonNull
  private final android.widget.ImageView mboundView2;

  public ItemOrganizeCzcgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree and returns an array of 14 slots, indexed 0 to 13, which
    // the private constructor unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ItemOrganizeCzcgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Hands the located views to the base constructor in its parameter order, not slot order, with
    // zero observable local fields; for example slot 1 becomes tvTitle and slot 3 becomes tvDesc.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.ImageView) bindings[6]
        , (com.cyvano.aries.module.common.view.CommonLikeView) bindings[13]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (org.sufficientlysecure.htmltextview.HtmlTextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[10]
        );
    // Resets the tags of the expression-bound views to null after mapBindings has located them;
    // the id-only views tv2, tvClassName and layoutLike are not reset.
    this.flContent.setTag(null);
    this.ivImage.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.ImageView) bindings[2];
    this.mboundView2.setTag(null);
    this.tvCoach.setTag(null);
    this.tvCommentCount.setTag(null);
    this.tvDesc.setTag(null);
    this.tvFileName.setTag(null);
    this.tvReadNum.setTag(null);
    this.tvTitle.setTag(null);
    this.tvViewNum.setTag(null);
    // Stores this binding on the root view so that a later bind call on the same view can find it.
    setRootTag(root);
    // Sets the full-rebind flag so the first executeBindings fills every view even before setItem
    // is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites rather than ORs, because 0x2 alone already passes every 0x3 check in
      // executeBindings, which makes a pending 0x1 redundant.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reports true from a setItem or invalidateAll call until the executeBindings pass that
      // clears the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 3 is the only variable id handled; a value of another type throws ClassCastException, and
    // any other id returns false so the caller knows nothing was set.
    if (3 == variableId) {
      setItem((com.aries.common.bean.meetcircle.OrganizeCZCGList.OrganizeCZCGItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable com.aries.common.bean.meetcircle.OrganizeCZCGList.OrganizeCZCGItem Item) {
    // The field is written before the flag is raised, so a rebind that is already scheduled reads
    // the new item.
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies registered property listeners that variable 3 changed, then schedules
    // executeBindings.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable local fields are registered (the count is 0), so no field change ever triggers
    // a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock; a setItem that runs during the rest of this
      // pass sets a fresh bit and gets its own rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.aries.common.bean.meetcircle.OrganizeCZCGList.OrganizeCZCGItem item = mItem;
    boolean itemHasPicFile = false;
    com.aries.common.bean.meetcircle.OrganizeCZCGList.OrganizeCZCGItem.TaskStrategyVoInfo itemTaskStrategyVo = null;
    com.aries.common.bean.meetcircle.OrganizeCZCGList.OrganizeCZCGItem.UserQueryDtoInfo itemUserQueryDto = null;
    java.util.List<com.aries.common.bean.meetcircle.OrganizeFilterCZCGList.OrganizeFilterCZCGItem.OrganizeFilterCZCGFileInfoItem> itemFileInfos = null;
    com.aries.common.bean.meetcircle.OrganizeCZCGList.OrganizeCZCGItem.QuestionDetailInfo itemQuestionDetailDto = null;
    java.lang.String itemCommonetNums = null;
    java.lang.String itemViewNum = null;
    java.lang.String itemTaskStrategyVoStarFlag = null;
    java.lang.String itemTaskStrategyVoContent = null;
    java.lang.String itemUserQueryDtoName = null;
    int itemFileInfosSize = 0;
    java.lang.String itemQuestionDetailDtoContentExcludeHtml = null;
    boolean itemTaskStrategyVoStarFlagEquals2 = false;
    boolean itemTaskStrategyVoContentEmpty = false;
    java.lang.String coachText = null;
    boolean itemFileInfosSizeGT0 = false;
    int itemHasPicFileViewGONEViewVISIBLE = 0;
    int itemHasPicFileViewVISIBLEViewGONE = 0;
    int itemTaskStrategyVoStarFlagEquals2ViewVISIBLEViewGONE = 0;
    int itemTaskStrategyVoContentEmptyViewGONEViewVISIBLE = 0;
    int itemFileInfosSizeGT0ViewVISIBLEViewGONE = 0;
    com.aries.common.bean.meetcircle.OrganizeFilterCZCGList.OrganizeFilterCZCGItem.OrganizeFilterCZCGFileInfoItem itemFileInfosGet0 = null;
    java.lang.String itemFileInfosGet0FileName = null;
    java.lang.String fileNameText = null;

    // Bit 0x1 (new item) or 0x2 (full rebind) enables every read and view write below. With a null
    // item every read is skipped and the defaults apply: picture hidden, file name view shown,
    // star and description hidden, empty coach text, and null counts and title.
    if ((dirtyFlags & 0x3L) != 0) {

        if (item != null) {
            // read item.hasPicFile()
            itemHasPicFile = item.hasPicFile();
            // read item.getTaskStrategyVo()
            itemTaskStrategyVo = item.getTaskStrategyVo();
            // read item.getUserQueryDto()
            itemUserQueryDto = item.getUserQueryDto();
            // read item.getFileInfos()
            itemFileInfos = item.getFileInfos();
            // read item.getQuestionDetailDto()
            itemQuestionDetailDto = item.getQuestionDetailDto();
            // read item.getCommonetNums()
            itemCommonetNums = item.getCommonetNums();
            // read item.getViewNum()
            itemViewNum = item.getViewNum();
        }
        // Bits 0x4 to 0x2000 are set only on the local copy and record which side of each
        // condition was taken; of these, only 0x8 is tested further down.
        if ((dirtyFlags & 0x3L) != 0) {
            if (itemHasPicFile) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x1000L;
            }
        }

        // read itemHasPicFile ? View.GONE : View.VISIBLE
        itemHasPicFileViewGONEViewVISIBLE = itemHasPicFile ? android.view.View.GONE : android.view.View.VISIBLE;
        // read itemHasPicFile ? View.VISIBLE : View.GONE
        itemHasPicFileViewVISIBLEViewGONE = itemHasPicFile ? android.view.View.VISIBLE : android.view.View.GONE;

        if (itemTaskStrategyVo != null) {
            // read itemTaskStrategyVo.getStarFlag()
            itemTaskStrategyVoStarFlag = itemTaskStrategyVo.getStarFlag();
            // read itemTaskStrategyVo.getContent()
            itemTaskStrategyVoContent = itemTaskStrategyVo.getContent();
        }
        if (itemUserQueryDto != null) {
            // read itemUserQueryDto.getName()
            itemUserQueryDtoName = itemUserQueryDto.getName();
        }
        // read itemFileInfos != null ? itemFileInfos.size() : 0
        itemFileInfosSize = (itemFileInfos != null) ? itemFileInfos.size() : 0;
        if (itemQuestionDetailDto != null) {
            // read itemQuestionDetailDto.getContentExcludeHtml()
            itemQuestionDetailDtoContentExcludeHtml = itemQuestionDetailDto.getContentExcludeHtml();
        }
        // A null strategy or a null flag leaves the result false, so the star view is hidden.
        if (itemTaskStrategyVoStarFlag != null) {
            // read itemTaskStrategyVo.getStarFlag().equals("2")
            itemTaskStrategyVoStarFlagEquals2 = itemTaskStrategyVoStarFlag.equals("2");
        }

        if((dirtyFlags & 0x3L) != 0) {
            if(itemTaskStrategyVoStarFlagEquals2) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }

        // read android.text.TextUtils.isEmpty(itemTaskStrategyVo.getContent())
        itemTaskStrategyVoContentEmpty = android.text.TextUtils.isEmpty(itemTaskStrategyVoContent);
        // read "知识教练：" + itemUserQueryDto.getName()
        coachText = android.text.TextUtils.isEmpty(itemUserQueryDtoName) ? "" : "知识教练：" + itemUserQueryDtoName;
        // read itemFileInfos.size() > 0
        itemFileInfosSizeGT0 = (itemFileInfosSize) > (0);

        // Example: content that is null or "" sets bit 0x20 and makes tvDesc GONE; content "abc"
        // sets 0x10 and makes it VISIBLE.
        if((dirtyFlags & 0x3L) != 0) {
            if(itemTaskStrategyVoContentEmpty) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        // Example: two files set 0x8 and 0x800, which makes flContent visible and later reads the
        // first file's name; an empty or null list sets 0x4 and 0x400 instead.
        if((dirtyFlags & 0x3L) != 0) {
            if(itemFileInfosSizeGT0) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x400L;
            }
        }
        // read itemTaskStrategyVo.getStarFlag().equals("2") ? View.VISIBLE : View.GONE
        itemTaskStrategyVoStarFlagEquals2ViewVISIBLEViewGONE = (itemTaskStrategyVoStarFlagEquals2 ? android.view.View.VISIBLE : android.view.View.GONE);
        // read android.text.TextUtils.isEmpty(itemTaskStrategyVo.getContent()) ? View.GONE : View.VISIBLE
        itemTaskStrategyVoContentEmptyViewGONEViewVISIBLE = (itemTaskStrategyVoContentEmpty ? android.view.View.GONE : android.view.View.VISIBLE);
        // read itemFileInfos.size() > 0 ? View.VISIBLE : View.GONE
        itemFileInfosSizeGT0ViewVISIBLEViewGONE = (itemFileInfosSizeGT0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    // 0x8L is only set when the file list is not empty
    if ((dirtyFlags & 0x8L) != 0) {

        // Guarded by the non-empty check above, so get(0) is never called on an empty list; a null
        // first entry leaves the name null.
        if (itemFileInfos != null) {
            // read itemFileInfos.get(0)
            itemFileInfosGet0 = itemFileInfos.get(0);
        }
        if (itemFileInfosGet0 != null) {
            // read itemFileInfos.get(0).getFileName()
            itemFileInfosGet0FileName = itemFileInfosGet0.getFileName();
        }
    }

    // With two files whose first is named a.pdf this yields "a.pdf"; with no files it yields ""
    // rather than null, which clears the file name text.
    if ((dirtyFlags & 0x3L) != 0) {

        // read itemFileInfos.size() > 0 ? itemFileInfos.get(0).getFileName() : ""
        fileNameText = (itemFileInfosSizeGT0 ? itemFileInfosGet0FileName : "");
    }

    // All views are written in one block after every value is derived, so an item with some null
    // parts still updates each view.
    if ((dirtyFlags & 0x3L) != 0) {

        this.flContent.setVisibility(itemFileInfosSizeGT0ViewVISIBLEViewGONE);
        this.ivImage.setVisibility(itemHasPicFileViewVISIBLEViewGONE);
        this.mboundView2.setVisibility(itemTaskStrategyVoStarFlagEquals2ViewVISIBLEViewGONE);
        // coachText is "" when the user name is null or empty, and otherwise the fixed label
        // followed by the name, so the label never appears without a name.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCoach, coachText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentCount, itemCommonetNums);
        this.tvDesc.setVisibility(itemTaskStrategyVoContentEmptyViewGONEViewVISIBLE);
        // tvFileName is hidden when the item has a picture and shown otherwise, the reverse of
        // ivImage; its text is set either way.
        this.tvFileName.setVisibility(itemHasPicFileViewGONEViewVISIBLE);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileName, fileNameText);
        // tvReadNum and tvViewNum both receive the same view count string.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReadNum, itemViewNum);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemQuestionDetailDtoContentExcludeHtml);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvViewNum, itemViewNum);
    }
}
// dirty flag: 0x1L item changed, 0x2L invalidateAll
private  long mDirtyFlags = 0xffffffffffffffffL;
}
