/*
 * Binds ScheduleActivity's view fields by id from a root view and wires click handlers for six
 * views, each forwarding to the activity's onViewClicked through a debouncing listener. The
 * constructor fills the fields and listeners in one pass. unbind then clears the activity's
 * fields, removes every listener and drops the stored views, and it may run only once per binding.
 * Both constructors are marked for the UI thread.
 */
package com.cyvano.aries.module.schedule.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cyvano.aries.R;

public class ScheduleActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private ScheduleActivity target;

  /**
   * Views that got click listeners, kept so unbind can remove them; three of them have no matching
   * field in the activity.
   */
  private View ivAddView;
  private View maskLayerView;
  private View llContainerView;
  private View commonRlBackView;
  private View layoutShareView;
  private View layoutAddView;

  @UiThread
  public ScheduleActivity_ViewBinding(ScheduleActivity target) {
    // Uses the activity window's decor view as the root, so the activity's content must already be
    // set when binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleActivity_ViewBinding(final ScheduleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from the layout;
    // castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onViewClicked'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    ivAddView = view;
    // The debouncing listener passes a click on to onViewClicked and drops rapid repeats; the
    // activity tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, for fields without a click
    // handler.
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, com.lantalio.audio.R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, com.lantalio.audio.R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The divide field is bound to the view with id view2.
    target.divide = Utils.findRequiredView(source, R.id.view2, "field 'divide'");
    view = Utils.findRequiredView(source, R.id.mask_layer, "field 'mask_layer' and method 'onViewClicked'");
    target.mask_layer = view;
    maskLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.common_tv_title = Utils.findRequiredViewAsType(source, R.id.common_tv_title, "field 'common_tv_title'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.ll_content = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    view = Utils.findRequiredView(source, R.id.ll_container, "field 'll_container' and method 'onViewClicked'");
    target.ll_container = view;
    llContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, com.lantalio.audio.R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    // The back, share and add views only get click handlers, so they are stored here but not
    // assigned to activity fields.
    view = Utils.findRequiredView(source, com.necer.R.id.common_rl_back, "method 'onViewClicked'");
    commonRlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share, "method 'onViewClicked'");
    layoutShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add, "method 'onViewClicked'");
    layoutAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.iv_add = null;
    target.iv_arrow = null;
    target.tab_layout = null;
    target.viewpager = null;
    target.divide = null;
    target.mask_layer = null;
    target.common_tv_title = null;
    target.tv_type = null;
    target.ll_content = null;
    target.ll_container = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv_confirm = null;
    target.tv_time = null;
    target.ivArrow = null;

    // Removing the listeners ends the views' references to the activity before the stored views
    // are dropped.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    maskLayerView.setOnClickListener(null);
    maskLayerView = null;
    llContainerView.setOnClickListener(null);
    llContainerView = null;
    commonRlBackView.setOnClickListener(null);
    commonRlBackView = null;
    layoutShareView.setOnClickListener(null);
    layoutShareView = null;
    layoutAddView.setOnClickListener(null);
    layoutAddView = null;
  }
}
