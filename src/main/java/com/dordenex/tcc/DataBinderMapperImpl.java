/*
 * Resolves the binding class for a layout id and view tag; only the item_cc_group_score_student
 * layout with its single tag is known here.
 */
package com.dordenex.tcc;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordenex.tcc.databinding.ItemCcGroupScoreStudentBindingImpl;

/**
 * Data-binding mapper of the tcc module: its one binding layout is item_cc_group_score_student.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String TAG_ITEM_CC_GROUP_SCORE_STUDENT = "layout/item_cc_group_score_student_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId != R.layout.item_cc_group_score_student) {
      return null;
    }
    Object tag = view.getTag();
    // An untagged root throws, whereas an unknown layout id returns null.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (TAG_ITEM_CC_GROUP_SCORE_STUDENT.equals(tag)) {
      return new ItemCcGroupScoreStudentBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for item_cc_group_score_student is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // There are no multi-root layouts here, so view arrays always map to null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The reverse of the tag check: the known tag gives the layout id, and any other tag gives 0.
    return TAG_ITEM_CC_GROUP_SCORE_STUDENT.equals(tag) ? R.layout.item_cc_group_score_student : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only the BR.item id has a name; any other id returns null.
    return localId == com.cyvano.aries.BR.item ? "item" : null;
  }
}
