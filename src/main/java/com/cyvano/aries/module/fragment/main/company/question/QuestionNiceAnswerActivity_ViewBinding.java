/*
 * Wires a QuestionNiceAnswerActivity's view fields to views found under a root view, sends clicks
 * on three of those views to the activity's onViewClicked, and undoes all of it on unbind. Every
 * lookup is required, so the constructor can only run once the activity's layout is in place.
 * unbind may run only once: it drops the target, nulls each bound field and detaches the three
 * click listeners it kept references to.
 */
package com.cyvano.aries.module.fragment.main.company.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;

public class QuestionNiceAnswerActivity_ViewBinding implements Unbinder {
  private QuestionNiceAnswerActivity target;

  private View view7f0a0815;

  private View view7f0a0810;

  private View view7f0a05a1;

  /**
   * Activity shortcut: the whole window hierarchy under the decor view is searched for the ids.
   */
  public QuestionNiceAnswerActivity_ViewBinding(QuestionNiceAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuestionNiceAnswerActivity_ViewBinding(final QuestionNiceAnswerActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // rlBack is both stored on the target and given a click handler, so the found view is also
    // kept here for unbind to detach later.
    view = Utils.findRequiredView(source, R.id.rlBack, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rlBack, "field 'rlBack'", RelativeLayout.class);
    view7f0a0815 = view;
    // The debouncing listener from ButterKnife drops repeat taps that arrive in quick succession,
    // so onViewClicked is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131364838, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_alpha_view, "field 'rlAlphaView' and method 'onViewClicked'");
    target.rlAlphaView = Utils.castView(view, R.id.rl_alpha_view, "field 'rlAlphaView'", RelativeLayout.class);
    view7f0a0810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_topic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tv_topic'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, 2131362918, "field 'iv_like'", ImageView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    // ll_alpha_view has no field on the target; this binding holds the only reference needed to
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.ll_alpha_view, "method 'onViewClicked'");
    view7f0a05a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuestionNiceAnswerActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind fails loudly instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.rlBack = null;
    target.tvTitle = null;
    target.rlAlphaView = null;
    target.tv_topic = null;
    target.iv_like = null;
    target.tv_like = null;

    // Listeners are removed through the kept references because the target's fields were nulled
    // above, and one of the views never had a target field.
    view7f0a0815.setOnClickListener(null);
    view7f0a0815 = null;
    view7f0a0810.setOnClickListener(null);
    view7f0a0810 = null;
    view7f0a05a1.setOnClickListener(null);
    view7f0a05a1 = null;
  }
}
