/*
 * Gives typed access to the views of the item_organize_czcg layout and holds the OrganizeCZCGItem
 * they display. The static inflate and bind methods create the layout or wrap an existing view
 * through ViewDataBinding. The subclass ItemOrganizeCzcgBindingImpl passes the views it locates to
 * the protected constructor. It also implements setItem, which stores the item and requests the
 * rebind that copies the item's values into these views.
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

import com.aries.common.bean.meetcircle.OrganizeCZCGList;
import com.cyvano.aries.R;
import com.cyvano.aries.module.common.view.CommonLikeView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public abstract class ItemOrganizeCzcgBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final CommonLikeView layoutLike;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvCoach;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final HtmlTextView tvDesc;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvReadNum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewNum;

  /**
   * Returned by getItem and written by the subclass's setItem, which also flags and requests a
   * rebind; assigning the field directly skips that step, so the views keep showing the previous
   * item.
   */
  @Bindable
  protected OrganizeCZCGList.OrganizeCZCGItem mItem;

  /**
   * Receives views already located by the subclass; _localFieldCount is the number of observable
   * fields the binding watches, and the shown subclass passes zero.
   */
  protected ItemOrganizeCzcgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContent, ImageView ivImage, CommonLikeView layoutLike, TextView tv2,
      TextView tvClassName, TextView tvCoach, TextView tvCommentCount, HtmlTextView tvDesc,
      TextView tvFileName, TextView tvReadNum, TextView tvTitle, TextView tvViewNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContent = flContent;
    this.ivImage = ivImage;
    this.layoutLike = layoutLike;
    this.tv2 = tv2;
    this.tvClassName = tvClassName;
    this.tvCoach = tvCoach;
    this.tvCommentCount = tvCommentCount;
    this.tvDesc = tvDesc;
    this.tvFileName = tvFileName;
    this.tvReadNum = tvReadNum;
    this.tvTitle = tvTitle;
    this.tvViewNum = tvViewNum;
  }

  /**
   * Accepts null; in ItemOrganizeCzcgBindingImpl a null item hides the picture, the star and the
   * description, and leaves the count and title texts null.
   */
  public abstract void setItem(@Nullable OrganizeCZCGList.OrganizeCZCGItem item);

  @Nullable
  public OrganizeCZCGList.OrganizeCZCGItem getItem() {
    return mItem;
  }

  /**
   * Supplies the default binding component; passing a parent with attachToRoot false lets the
   * parent provide layout params without adding the view, as list adapters need.
   */
  @NonNull
  public static ItemOrganizeCzcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOrganizeCzcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each inflate overload ends in inflateInternal with this same layout resource, so the binding
    // can only be built for item_organize_czcg.
    return ViewDataBinding.<ItemOrganizeCzcgBinding>inflateInternal(inflater, R.layout.item_organize_czcg, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOrganizeCzcgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOrganizeCzcgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no layout params from a
    // parent.
    return ViewDataBinding.<ItemOrganizeCzcgBinding>inflateInternal(inflater, R.layout.item_organize_czcg, null, false, component);
  }

  public static ItemOrganizeCzcgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOrganizeCzcgBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view belongs to item_organize_czcg, whose layout id is passed to the
    // base bind.
    return (ItemOrganizeCzcgBinding)bind(component, view, R.layout.item_organize_czcg);
  }
}
