/*
 * Declares the typed binding for the layout adapter_organize_hzb, exposing its fourteen views as
 * final fields and one nullable variable, item, of type OrganizeHzbItem.OrganizeHzbInfo. A
 * concrete subclass finds the views and passes them to the protected constructor; setItem is
 * abstract so that subclass decides how a new item reaches the views. Instances come from the
 * static inflate overloads, which create a new view tree from the fixed layout resource, or from
 * bind, which wraps an existing one. Every factory path goes through ViewDataBinding and uses the
 * default binding component unless the caller supplies one.
 */
package com.cyvano.aries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aries.common.bean.meetcircle.OrganizeHzbItem;
import com.cyvano.aries.R;

public abstract class AdapterOrganizeHzbBinding extends ViewDataBinding {
  @NonNull
  public final View divide;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout ll2;

  @NonNull
  public final LinearLayout llV2H1;

  @NonNull
  public final LinearLayout llV2H2;

  @NonNull
  public final LinearLayout llV2H3;

  @NonNull
  public final TextView tvAverageHomeworkNum;

  @NonNull
  public final TextView tvAverageStudyTime;

  @NonNull
  public final TextView tvCoachStudentRate1;

  @NonNull
  public final TextView tvCoachStudentRate2;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  /**
   * Backing field for the item variable; only the subclass setter writes it, and it stays null
   * until an item is set.
   */
  @Bindable
  protected OrganizeHzbItem.OrganizeHzbInfo mItem;

  /**
   * Each view parameter is stored as is; the subclass has already cast it from its slot in the
   * bindings array, so the argument order here must match the subclass call.
   */
  protected AdapterOrganizeHzbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divide, androidx.constraintlayout.widget.ConstraintLayout ll2, LinearLayout llV2H1,
      LinearLayout llV2H2, LinearLayout llV2H3, TextView tvAverageHomeworkNum,
      TextView tvAverageStudyTime, TextView tvCoachStudentRate1, TextView tvCoachStudentRate2,
      TextView tvMonth, TextView tvTitle, TextView tvTitle1, TextView tvTitle2, TextView tvTitle3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divide = divide;
    this.ll2 = ll2;
    this.llV2H1 = llV2H1;
    this.llV2H2 = llV2H2;
    this.llV2H3 = llV2H3;
    this.tvAverageHomeworkNum = tvAverageHomeworkNum;
    this.tvAverageStudyTime = tvAverageStudyTime;
    this.tvCoachStudentRate1 = tvCoachStudentRate1;
    this.tvCoachStudentRate2 = tvCoachStudentRate2;
    this.tvMonth = tvMonth;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
  }

  /**
   * Abstract so the generated subclass can record the change and schedule a rebind that pushes
   * item values into the text views.
   */
  public abstract void setItem(@Nullable OrganizeHzbItem.OrganizeHzbInfo item);

  @Nullable
  public OrganizeHzbItem.OrganizeHzbInfo getItem() {
    return mItem;
  }

  /**
   * With attachToRoot true the tree is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static AdapterOrganizeHzbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterOrganizeHzbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the binding through the given component,
    // typed as this class.
    return ViewDataBinding.<AdapterOrganizeHzbBinding>inflateInternal(inflater, R.layout.adapter_organize_hzb, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterOrganizeHzbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterOrganizeHzbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so no parent layout parameters are applied to the new tree.
    return ViewDataBinding.<AdapterOrganizeHzbBinding>inflateInternal(inflater, R.layout.adapter_organize_hzb, null, false, component);
  }

  public static AdapterOrganizeHzbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterOrganizeHzbBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from adapter_organize_hzb.
    return (AdapterOrganizeHzbBinding)bind(component, view, R.layout.adapter_organize_hzb);
  }
}
