/*
 * Declares the typed binding for the layout activity_organize_filter_project, exposing six of its
 * views as final fields and two nullable string variables, project name and department name. The
 * views are located by a concrete subclass and handed to the protected constructor, while the
 * variable setters are abstract so that subclass decides what storing a value does. Callers obtain
 * an instance through the static inflate overloads, which build a new view tree, or through bind,
 * which wraps a view that has already been inflated; every path goes through ViewDataBinding with
 * the default binding component unless one is passed in.
 */
package com.cyvano.aries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.common.widget.TitleView;
import com.cyvano.aries.R;

public abstract class ActivityOrganizeFilterProjectBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv11;

  @NonNull
  public final TextView tv2;

  /**
   * Backing fields for the two variables; only the subclass setters write them and the getters
   * below return them unchanged, so both are null until set.
   */
  @Bindable
  protected String mProjectName;

  @Bindable
  protected String mDepartName;

  /**
   * The views arrive already found and cast by the subclass; _localFieldCount is how many
   * observable fields the base class must track for change notification.
   */
  protected ActivityOrganizeFilterProjectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TitleView titleView,
      ConstraintLayout top, TextView tv1, TextView tv11, TextView tv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.top = top;
    this.tv1 = tv1;
    this.tv11 = tv11;
    this.tv2 = tv2;
  }

  /**
   * Abstract so the generated subclass controls whether storing a value also schedules a rebind.
   */
  public abstract void setProjectName(@Nullable String projectName);

  @Nullable
  public String getProjectName() {
    return mProjectName;
  }

  public abstract void setDepartName(@Nullable String departName);

  @Nullable
  public String getDepartName() {
    return mDepartName;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityOrganizeFilterProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrganizeFilterProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout resource and creates the binding through the given
    // component, returning it typed as this class.
    return ViewDataBinding.<ActivityOrganizeFilterProjectBinding>inflateInternal(inflater, R.layout.activity_organize_filter_project, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOrganizeFilterProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent-less overloads pass a null root and false, so no parent layout parameters are
    // applied to the new tree.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOrganizeFilterProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOrganizeFilterProjectBinding>inflateInternal(inflater, R.layout.activity_organize_filter_project, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the cast in the overload below assumes the
   * view really came from activity_organize_filter_project.
   */
  public static ActivityOrganizeFilterProjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOrganizeFilterProjectBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityOrganizeFilterProjectBinding)bind(component, view, R.layout.activity_organize_filter_project);
  }
}
