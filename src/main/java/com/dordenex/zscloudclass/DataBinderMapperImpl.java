package com.dordenex.zscloudclass;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordenex.zscloudclass.databinding.ItemCcGroupScoreStudentBindingImpl;

/**
 * The data-binding mapper of this package's binding layouts (item_cc_group_score_student).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEMCCGROUPSCORESTUDENT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cc_group_score_student, LAYOUT_ITEMCCGROUPSCORESTUDENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) == LAYOUT_ITEMCCGROUPSCORESTUDENT) {
      final Object tag = view.getTag();
      if ("layout/item_cc_group_score_student_0".equals(tag)) {
        return new ItemCcGroupScoreStudentBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for item_cc_group_score_student is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    return getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/item_cc_group_score_student_0".equals(tag) ? R.layout.item_cc_group_score_student : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == com.cyvano.aries.BR.item ? "item" : null;
  }
}
