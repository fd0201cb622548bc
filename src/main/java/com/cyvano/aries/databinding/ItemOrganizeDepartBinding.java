/*
 * Base binding of one department row. It has no view fields, only the bound department item. A
 * subclass's setItem stores the item, getItem reads it back, and inflate or bind create the
 * binding.
 */
package com.cyvano.aries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aries.common.bean.meetcircle.OrganizeDepartTreeBean;
import com.cyvano.aries.R;

/** Binding of item_organize_depart (one department of the department filter), variable item. */
public abstract class ItemOrganizeDepartBinding extends ViewDataBinding {
  /**
   * Null until setItem is called; getItem returns exactly this reference.
   */
  @Bindable
  protected OrganizeDepartTreeBean.OrganizeDepartTreeItem mItem;

  /**
   * No views are passed, so the layout exposes no id'd child views and all content comes from the
   * item variable.
   */
  protected ItemOrganizeDepartBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable OrganizeDepartTreeBean.OrganizeDepartTreeItem item);

  @Nullable
  public OrganizeDepartTreeBean.OrganizeDepartTreeItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemOrganizeDepartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // For list rows root is normally the RecyclerView with attachToRoot false, so layout params
    // are applied without adding the view.
    return ViewDataBinding.<ItemOrganizeDepartBinding>inflateInternal(inflater, R.layout.item_organize_depart, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemOrganizeDepartBinding bind(@NonNull View view) {
    return (ItemOrganizeDepartBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_organize_depart);
  }
}
