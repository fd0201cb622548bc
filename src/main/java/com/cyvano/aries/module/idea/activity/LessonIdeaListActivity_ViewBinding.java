/*
 * Binds LessonIdeaListActivity's list, refresh layout, title, empty and error panels, and three
 * clickable views to its layout. The constructor finds each view under the root, assigns it to the
 * activity, and gives the back, publish and reload views a debouncing listener that forwards to
 * onViewClicked. unbind nulls the same fields, removes those listeners, and throws if it is called
 * again.
 */
package com.cyvano.aries.module.idea.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;

public class LessonIdeaListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private LessonIdeaListActivity target;

  /**
   * Holders for the three click targets, kept only so unbind can reach them.
   */
  private View rlBackView;
  private View tvPublishIdeaView;
  private View tvReloadView;

  public LessonIdeaListActivity_ViewBinding(LessonIdeaListActivity target) {
    // Uses the decor view of the activity's window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public LessonIdeaListActivity_ViewBinding(final LessonIdeaListActivity target, View source) {
    this.target = target;

    View view;
    // rl_back is both a field and a click target here, so it is found once and cast.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    // The title id comes from the com.necer R class rather than the app's own R.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.necer.R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The empty and error panels are bound only as fields and get no click handling here.
    target.rlEmptyIdea = Utils.findRequiredViewAsType(source, R.id.rl_empty_idea, "field 'rlEmptyIdea'", RelativeLayout.class);
    target.rlErrorView = Utils.findRequiredViewAsType(source, R.id.rl_error_view, "field 'rlErrorView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_publish_idea, "field 'tvPublishIdea' and method 'onViewClicked'");
    target.tvPublishIdea = Utils.castView(view, R.id.tv_publish_idea, "field 'tvPublishIdea'", TextView.class);
    tvPublishIdeaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_reload is the last click target, and its view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onViewClicked'");
    target.tvReload = Utils.castView(view, R.id.tv_reload, "field 'tvReload'", TextView.class);
    tvReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LessonIdeaListActivity target = this.target;
    // A repeated unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field this binding assigned, in the same set the constructor filled.
    target.rlBack = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.rlEmptyIdea = null;
    target.rlErrorView = null;
    target.tvPublishIdea = null;
    target.tvReload = null;

    // Listeners are removed, then the holders are dropped so the views no longer point back to the
    // activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvPublishIdeaView.setOnClickListener(null);
    tvPublishIdeaView = null;
    tvReloadView.setOnClickListener(null);
    tvReloadView = null;
  }
}
