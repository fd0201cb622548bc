/*
 * Base binding of a task-list row layout. It holds the row's container, icon and two text views as
 * non-null fields, plus the bound task entry. A subclass implements setItem to store the entry and
 * push it into the views. inflate and bind produce a binding either by inflating the layout or
 * from an existing view.
 */
package com.cyvano.aries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvano.aries.R;
import com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp;

/**
 * Holds the views of item_global_work and the task list entry they show.
 */
public abstract class ItemGlobalWorkBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cl2;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  /**
   * Bound task entry. It is null until setItem stores one, and getItem returns it unchanged.
   */
  @Bindable
  protected SchoolbagStudentTaskListTemp.SchoolbagStudentTaskList mItem;

  /**
   * Views arrive in the order cl2, iv1, tv1, tv2, and each is assigned to its field once; callers
   * must keep that order.
   */
  protected ItemGlobalWorkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cl2, ImageView iv1, TextView tv1, TextView tv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cl2 = cl2;
    this.iv1 = iv1;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  /**
   * Implementations are expected to record the item in mItem and schedule a rebind. Null clears
   * the row's data.
   */
  public abstract void setItem(@Nullable SchoolbagStudentTaskListTemp.SchoolbagStudentTaskList item);

  @Nullable
  public SchoolbagStudentTaskListTemp.SchoolbagStudentTaskList getItem() {
    return mItem;
  }

  @NonNull
  public static ItemGlobalWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root provides the layout params. With attachToRoot true the row is also added to root, which
    // RecyclerView adapters must avoid and so pass false.
    return ViewDataBinding.<ItemGlobalWorkBinding>inflateInternal(inflater, R.layout.item_global_work, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemGlobalWorkBinding bind(@NonNull View view) {
    return (ItemGlobalWorkBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_global_work);
  }
}
