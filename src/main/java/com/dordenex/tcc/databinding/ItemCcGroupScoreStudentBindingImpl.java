/*
 * Keeps a dirty mask under the binding's own lock: setItem ORs in 0x1, invalidateAll replaces the
 * mask with 0x2, executeBindings resets it to 0, and hasPendingBindings reports whether any bit is
 * set. The constructor maps the single root view and invalidates, so a first rebind is scheduled.
 */
package com.dordenex.tcc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.aries.common.bean.GroupListBean;
import com.cyvano.aries.BR;

/**
 * Holds the item of an item_cc_group_score_student row. GroupListBean.User carries no field the row
 * could show, so a rebind has nothing to write into the views.
 */
public class ItemCcGroupScoreStudentBindingImpl extends ItemCcGroupScoreStudentBinding {

  /**
   * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
   * it is ever read.
   */
  private long mDirtyFlags = -1;

  public ItemCcGroupScoreStudentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private ItemCcGroupScoreStudentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the item variable is known, and any other id returns false. A value that is not a
    // GroupListBean.User fails the cast.
    if (BR.item == variableId) {
      setItem((GroupListBean.User) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable GroupListBean.User item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
