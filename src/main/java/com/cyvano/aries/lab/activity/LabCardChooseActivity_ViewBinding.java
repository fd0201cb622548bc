/*
 * Connects LabCardChooseActivity's annotated fields and its click handler to views found in a
 * source view. The constructor assigns each required field, failing with the quoted description if
 * a view is missing. It sends clicks on the confirm and back views to onViewClicked. unbind
 * reverses this once: it nulls the fields and detaches both click listeners.
 */
package com.cyvano.aries.lab.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;

/**
 * Binds LabCardChooseActivity's @BindView fields and its @OnClick method (back and confirm).
 */
public class LabCardChooseActivity_ViewBinding implements Unbinder {
  private LabCardChooseActivity target;

  private View backClickView;

  private View confirmClickView;

  public LabCardChooseActivity_ViewBinding(LabCardChooseActivity target) {
    // Searches the activity's decor view, so the content view must be set before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  public LabCardChooseActivity_ViewBinding(final LabCardChooseActivity target, View source) {
    this.target = target;

    target.commonTvTitle = Utils.findRequiredViewAsType(source, R.id.common_tv_title, "field 'commonTvTitle'", TextView.class);
    // tv_confirm serves as both a field and a click source, hence the combined description used in
    // the error.
    View view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.constraintLayout4 = Utils.findRequiredView(source, R.id.constraintLayout4, "field 'constraintLayout4'");
    target.rlRightView = Utils.findRequiredViewAsType(source, R.id.rl_right_view, "field 'rlRightView'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // The back view is not kept in an activity field. Both listeners call onViewClicked, which
    // must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.common_rl_back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LabCardChooseActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTvTitle = null;
    target.tvConfirm = null;
    target.recyclerView = null;
    target.constraintLayout4 = null;
    target.rlRightView = null;
    target.editText = null;

    // The click views are kept only so their listeners, which hold target, can be detached here.
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
