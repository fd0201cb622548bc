/*
 * Shows an OrganizeDepartTreeItem's name in a text view, plus an image view that is visible only
 * when the item has child entries. setItem and invalidateAll set bits in mDirtyFlags under the
 * object lock and request a rebind. executeBindings then takes and clears the bits, reads the name
 * and the children list once, and writes both views. The layout has no id-only views, so the base
 * constructor receives no view arguments and the three views are kept in private fields.
 */
package com.cyvano.aries.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemOrganizeDepartBindingImpl extends ItemOrganizeDepartBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No views are looked up by id alone, so the root, text and image views all come from binding
    // slots 0 to 2.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  @NonNull
  private final android.widget.TextView mboundView1;

  @NonNull
  private final android.widget.ImageView mboundView2;

  public ItemOrganizeDepartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 is the root ConstraintLayout, 1 the name text and 2 the image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemOrganizeDepartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.ImageView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Starts with the full-rebind bit so the first pass writes both views even when no item has
    // been set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Variable id 3 is the only id handled; any other id returns false, and a value of the wrong
    // type throws ClassCastException.
    if (3 == variableId) {
      setItem((com.aries.common.bean.meetcircle.OrganizeDepartTreeBean.OrganizeDepartTreeItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable com.aries.common.bean.meetcircle.OrganizeDepartTreeBean.OrganizeDepartTreeItem Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of variable 3, then schedules executeBindings to copy the item into the
    // views.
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
    synchronized(this) {
      // Takes and clears the flags under the lock, so a setItem that arrives during this pass sets
      // a fresh bit for another rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.aries.common.bean.meetcircle.OrganizeDepartTreeBean.OrganizeDepartTreeItem item = mItem;
    int itemChildrenSize = 0;
    java.lang.String itemName = null;
    boolean itemChildrenSizeGT0 = false;
    int itemChildrenSizeGT0ViewVISIBLEViewGONE = 0;
    java.util.List<com.aries.common.bean.meetcircle.OrganizeDepartTreeBean.OrganizeDepartTreeItem> itemChildren = null;

    if ((dirtyFlags & 0x3L) != 0) {



        if (item != null) {
            // read item.getName()
            itemName = item.getName();
            // read item.getChildren()
            itemChildren = item.getChildren();
        }


        // read (itemChildren) != null ? (itemChildren.size()) : (0)
        itemChildrenSize = ((itemChildren) != null) ? (itemChildren.size()) : (0);

        // read itemChildrenSize > 0
        itemChildrenSizeGT0 = (itemChildrenSize) > (0);
        // Example: three children give size 3, bit 0x8 and a visible image; a null or empty list
        // gives size 0, bit 0x4 and GONE.
        if((dirtyFlags & 0x3L) != 0) {
            if(itemChildrenSizeGT0) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        // read itemChildrenSize > 0 ? View.VISIBLE : View.GONE
        itemChildrenSizeGT0ViewVISIBLEViewGONE = itemChildrenSizeGT0 ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // A null item leaves the name null and the image GONE.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemName);
        this.mboundView2.setVisibility(itemChildrenSizeGT0ViewVISIBLEViewGONE);
    }
}
// dirty flag: 0x1L item changed, 0x2L invalidateAll
private  long mDirtyFlags = 0xffffffffffffffffL;
}
