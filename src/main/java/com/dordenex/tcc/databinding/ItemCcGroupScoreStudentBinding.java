/*
 * Declares the data binding for one group-member row: the bindable mItem holds the bound member,
 * setItem is left to ItemCcGroupScoreStudentBindingImpl, and getItem returns the field as it
 * stands.
 */
package com.dordenex.tcc.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.aries.common.bean.GroupListBean;

/**
 * Binding of item_cc_group_score_student: one group member (GroupListBean.User) in the score list.
 */
public abstract class ItemCcGroupScoreStudentBinding extends ViewDataBinding {

  @Bindable
  protected GroupListBean.User mItem;

  protected ItemCcGroupScoreStudentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable GroupListBean.User item);

  @Nullable
  public GroupListBean.User getItem() {
    return mItem;
  }
}
