/*
 * Binds the search screen's views into fields of the activity and wires two of them to its click
 * handler; unbind undoes all of it. The constructor has to run after the activity's layout is set,
 * because every lookup is required and fails when an id is absent. unbind may run only once, and
 * the fields and listeners it clears stay null afterwards, so the activity must not touch its
 * bound views after that.
 */
package com.cyvano.aries.module.fragment.main.discovery.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;

public class SchoolbagCourseSearchActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it and then treats null as the sign that bindings were
   * already cleared.
   */
  private SchoolbagCourseSearchActivity target;

  /**
   * Kept, like searchCancelView, so unbind can detach the click listener it set.
   */
  private View findSearchClearView;

  private View searchCancelView;

  public SchoolbagCourseSearchActivity_ViewBinding(SchoolbagCourseSearchActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SchoolbagCourseSearchActivity_ViewBinding(final SchoolbagCourseSearchActivity target,
      View source) {
    this.target = target;

    target.searchMark = Utils.findRequiredViewAsType(source, R.id.search_mark, "field 'searchMark'", ImageView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    View view;
    // Both clickable views call the same onViewClicked, so that method has to tell them apart by
    // the view passed in.
    view = Utils.findRequiredView(source, R.id.find_search_clear, "field 'findSearchClear' and method 'onViewClicked'");
    target.findSearchClear = Utils.castView(view, R.id.find_search_clear, "field 'findSearchClear'", ImageView.class);
    findSearchClearView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onViewClicked'");
    target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSearchCoach = Utils.findRequiredViewAsType(source, R.id.rv_search_coach, "field 'rvSearchCoach'", RecyclerView.class);
    target.rvSearchStudent = Utils.findRequiredViewAsType(source, R.id.rv_search_student, "field 'rvSearchStudent'", RecyclerView.class);
    target.tvSearchkey = Utils.findRequiredViewAsType(source, R.id.tv_searchkey, "field 'tvSearchkey'", TextView.class);
    target.layoutNone = Utils.findRequiredViewAsType(source, R.id.layout_none, "field 'layoutNone'", LinearLayout.class);
    target.tvHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_title, "field 'tvHotTitle'", TextView.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.flSearchResult = Utils.findRequiredViewAsType(source, R.id.fl_search_result, "field 'flSearchResult'", NestedScrollView.class);
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SchoolbagCourseSearchActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchMark = null;
    target.searchEdit = null;
    target.findSearchClear = null;
    target.searchCancel = null;
    target.rvSearchCoach = null;
    target.rvSearchStudent = null;
    target.tvSearchkey = null;
    target.layoutNone = null;
    target.tvHotTitle = null;
    target.rvHot = null;
    target.llContent = null;
    target.flSearchResult = null;
    target.tvResultCount = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    findSearchClearView.setOnClickListener(null);
    findSearchClearView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
  }
}
