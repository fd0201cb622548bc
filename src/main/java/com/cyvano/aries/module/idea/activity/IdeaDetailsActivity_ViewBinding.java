/*
 * Binds IdeaDetailsActivity's comment box, list, refresh layout and action views to its layout and
 * routes their clicks. The constructor resolves each id under the root and stores the typed view
 * in the activity's field. Five views (send, report, alpha overlay, edit and back) get a
 * debouncing listener that calls onViewClicked, and the view is kept here too. unbind nulls the
 * fields and detaches those listeners, and a second call throws.
 */
package com.cyvano.aries.module.idea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;

public class IdeaDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it first.
   */
  private IdeaDetailsActivity target;

  /**
   * One holder per click target, including rl_back, which has no field in the activity.
   */
  private View tvSendView;
  private View tvReportView;
  private View rlAlphaView;
  private View tvEditIdeaView;
  private View rlBackView;

  public IdeaDetailsActivity_ViewBinding(IdeaDetailsActivity target) {
    // The decor view is the root for every lookup that follows.
    this(target, target.getWindow().getDecorView());
  }

  public IdeaDetailsActivity_ViewBinding(final IdeaDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Views that are both a field and a click target are looked up once and then cast, so the
    // field and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id ev_Comment is matched exactly as written, including its capital letter.
    target.evComment = Utils.findRequiredViewAsType(source, R.id.ev_Comment, "field 'evComment'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The id recycleView fills the field named recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_ev_conttent, "field 'rlContent'", RelativeLayout.class);
    // The field keeps the name rlAplphaView while the holder here is rlAlphaView; both refer to
    // rl_alpha_view.
    view = Utils.findRequiredView(source, R.id.rl_alpha_view, "field 'rlAplphaView' and method 'onViewClicked'");
    target.rlAplphaView = Utils.castView(view, R.id.rl_alpha_view, "field 'rlAplphaView'", RelativeLayout.class);
    rlAlphaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_idea, "field 'tvEditIdea' and method 'onViewClicked'");
    target.tvEditIdea = Utils.castView(view, R.id.tv_edit_idea, "field 'tvEditIdea'", TextView.class);
    tvEditIdeaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_back is bound only for its click and gets no field.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IdeaDetailsActivity target = this.target;
    // Clearing twice is treated as a usage error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields this class set are cleared; other fields of the activity are untouched.
    target.tvSend = null;
    target.evComment = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tvReport = null;
    target.rlContent = null;
    target.rlAplphaView = null;
    target.tvEditIdea = null;

    // Each stored click target loses its listener, so no click reaches onViewClicked after unbind.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvReportView.setOnClickListener(null);
    tvReportView = null;
    rlAlphaView.setOnClickListener(null);
    rlAlphaView = null;
    tvEditIdeaView.setOnClickListener(null);
    tvEditIdeaView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
