/*
 * Connects CommonEditActivity's fields to the views of its layout and wires send and cancel to one
 * click handler. The constructor looks up each view by id in the given root and writes it into the
 * activity; unbind undoes all of it in the same order. It must be created after the layout is set,
 * and unbind may run only once.
 */
package com.cyvano.aries.module.common.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;
import com.cyvano.aries.view.CustomEditView;
import com.cyvano.aries.view.CustomGridView;

/** Binds CommonEditActivity's @BindView fields and its @OnClick method (send and cancel). */
public class CommonEditActivity_ViewBinding implements Unbinder {
  private CommonEditActivity target;

  private View sendView;

  private View cancelView;

  /**
   * With no root given, the whole window's decor view is searched, so the activity's content view
   * must already be set.
   */
  public CommonEditActivity_ViewBinding(CommonEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonEditActivity_ViewBinding(final CommonEditActivity target, View source) {
    this.target = target;
    // A missing view or one of another type fails at once; the quoted text names the field in that
    // error.
    target.tvLeftLength = Utils.findRequiredViewAsType(source, R.id.tv_left_length, "field 'tvLeftLength'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", CustomGridView.class);
    target.mToolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mToolbarText'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.evContent = Utils.findRequiredViewAsType(source, R.id.evContent, "field 'evContent'", CustomEditView.class);
    // One listener serves both buttons; onViewClicked tells them apart by the view it receives,
    // and repeat taps arriving before the last one is handled are dropped.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // The raw view is kept in a field so unbind can remove its listener later.
    sendView = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(sendView, R.id.tv_send, "field 'tvSend'", TextView.class);
    sendView.setOnClickListener(click);
    cancelView = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(cancelView, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    cancelView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    CommonEditActivity target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvLeftLength = null;
    target.gridView = null;
    target.mToolbarText = null;
    target.line = null;
    target.evContent = null;
    target.tvSend = null;
    target.ivCancel = null;
    // Removing the listeners keeps the detached views from still calling into the activity.
    sendView.setOnClickListener(null);
    sendView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
