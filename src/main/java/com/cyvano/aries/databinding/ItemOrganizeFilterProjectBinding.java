/*
 * Gives typed access to the views of the item_organize_filter_project layout and holds the
 * OrganizeFilterCZCGItem they display. The static inflate and bind methods create the layout or
 * wrap an existing view through ViewDataBinding. The concrete subclass passes the views it locates
 * to the protected constructor and implements setItem to receive the item.
 */
package com.cyvano.aries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aries.common.bean.meetcircle.OrganizeFilterCZCGList;
import com.cyvano.aries.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public abstract class ItemOrganizeFilterProjectBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvCoach;

  @NonNull
  public final HtmlTextView tvDesc;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewNum;

  @Bindable
  protected OrganizeFilterCZCGList.OrganizeFilterCZCGItem mItem;

  /**
   * Each view parameter is stored as given in a final field, so the view references cannot change
   * after construction.
   */
  protected ItemOrganizeFilterProjectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flContent, ImageView ivImage, TextView tv2,
      TextView tvClassName, TextView tvCoach, HtmlTextView tvDesc, TextView tvFileName,
      TextView tvTitle, TextView tvViewNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContent = flContent;
    this.ivImage = ivImage;
    this.tv2 = tv2;
    this.tvClassName = tvClassName;
    this.tvCoach = tvCoach;
    this.tvDesc = tvDesc;
    this.tvFileName = tvFileName;
    this.tvTitle = tvTitle;
    this.tvViewNum = tvViewNum;
  }

  /**
   * Accepts null, so callers may clear the item as well as set it.
   */
  public abstract void setItem(@Nullable OrganizeFilterCZCGList.OrganizeFilterCZCGItem item);

  @Nullable
  public OrganizeFilterCZCGList.OrganizeFilterCZCGItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemOrganizeFilterProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component; passing a parent with attachToRoot false lets the
    // parent provide layout params without adding the view, as list adapters need.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOrganizeFilterProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each inflate overload ends in inflateInternal with the item_organize_filter_project
    // resource, so this binding is built only for that layout.
    return ViewDataBinding.<ItemOrganizeFilterProjectBinding>inflateInternal(inflater, R.layout.item_organize_filter_project, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOrganizeFilterProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOrganizeFilterProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no layout params from a
    // parent.
    return ViewDataBinding.<ItemOrganizeFilterProjectBinding>inflateInternal(inflater, R.layout.item_organize_filter_project, null, false, component);
  }

  public static ItemOrganizeFilterProjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOrganizeFilterProjectBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view belongs to item_organize_filter_project, whose layout id is passed
    // to the base bind.
    return (ItemOrganizeFilterProjectBinding)bind(component, view, R.layout.item_organize_filter_project);
  }
}
