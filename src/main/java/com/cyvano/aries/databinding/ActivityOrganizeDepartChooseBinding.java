/*
 * Base binding of the department-choose screen. It exposes the title bar and the department list
 * as non-null fields and offers two ways to get a binding: inflating the layout or attaching to an
 * already inflated view.
 */
package com.cyvano.aries.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.common.widget.TitleView;
import com.cyvano.aries.R;

/** Binding of activity_organize_depart_choose (department filter): title bar and department list. */
public abstract class ActivityOrganizeDepartChooseBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleView titleView;

  /**
   * The subclass must pass the views in this order, list before title, matching the parameter
   * order.
   */
  protected ActivityOrganizeDepartChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @NonNull
  public static ActivityOrganizeDepartChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and attachToRoot is false, so the returned root has no parent and the
    // caller adds it, typically through setContentView.
    return ViewDataBinding.<ActivityOrganizeDepartChooseBinding>inflateInternal(inflater, R.layout.activity_organize_depart_choose, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityOrganizeDepartChooseBinding bind(@NonNull View view) {
    // The cast holds because bind looks up the binding generated for this layout id.
    return (ActivityOrganizeDepartChooseBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_organize_depart_choose);
  }
}
