/*
 * Finds the activity's title and recycler views in source and stores them in its fields. It also
 * sends taps on the back button and the add layout to onViewClicked. Each lookup is a required one
 * and fails if its view is absent. unbind undoes all of this, and can run only once.
 */
package com.cyvano.aries.module.schedule.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;

/**
 * Binds ScheduleAddShareActivity's @BindView fields and its @OnClick method (back and add).
 */
public class ScheduleAddShareActivity_ViewBinding implements Unbinder {
  private ScheduleAddShareActivity target;

  private View backClickView;

  private View addClickView;

  public ScheduleAddShareActivity_ViewBinding(ScheduleAddShareActivity target) {
    // With no source given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleAddShareActivity_ViewBinding(final ScheduleAddShareActivity target, View source) {
    this.target = target;

    target.commonTvTitle = Utils.findRequiredViewAsType(source, R.id.common_tv_title, "field 'commonTvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, com.necer.R.id.common_rl_back, "method 'onViewClicked'");
    backClickView = view;
    // DebouncingOnClickListener drops a tap that comes right after another one, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add, "method 'onViewClicked'");
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleAddShareActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTvTitle = null;
    target.recyclerView = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
  }
}
