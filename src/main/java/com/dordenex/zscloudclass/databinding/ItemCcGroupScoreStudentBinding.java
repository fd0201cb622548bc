package com.dordenex.zscloudclass.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.aries.common.bean.GroupListBean;

/**
 * Holds the views of item_cc_group_score_student (one student of a score group) and the student
 * it shows.
 */
public abstract class ItemCcGroupScoreStudentBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  @Bindable
  protected GroupListBean.User mItem;

  protected ItemCcGroupScoreStudentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable GroupListBean.User item);

  @Nullable
  public GroupListBean.User getItem() {
    return mItem;
  }
}
