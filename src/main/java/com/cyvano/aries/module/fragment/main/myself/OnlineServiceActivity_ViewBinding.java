/*
 * Binds OnlineServiceActivity's layout views to its fields and sends clicks on the two number
 * views and the back view to the activity's onClick. The one-argument constructor searches the
 * window's decor view, so the content view must already be set, and a required id missing from the
 * layout makes its lookup throw. Each click target is also kept here so that unbind can take its
 * listener off later. unbind clears the activity's fields and may run only once per binding.
 */
package com.cyvano.aries.module.fragment.main.myself;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;

public class OnlineServiceActivity_ViewBinding implements Unbinder {
  private OnlineServiceActivity target;

  private View mNumberOneView;

  private View mNumberTwoView;

  private View mBackClickView;

  public OnlineServiceActivity_ViewBinding(OnlineServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnlineServiceActivity_ViewBinding(final OnlineServiceActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'mTvPageTitle'", TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_number_one, "field 'mNumberOne' and method 'onClick'");
    target.mNumberOne = Utils.castView(view, R.id.tv_number_one, "field 'mNumberOne'", TextView.class);
    mNumberOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_number_two, "field 'mNumberTwo' and method 'onClick'");
    target.mNumberTwo = Utils.castView(view, R.id.tv_number_two, "field 'mNumberTwo'", TextView.class);
    mNumberTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    mBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OnlineServiceActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPageTitle = null;
    target.mNumberOne = null;
    target.mNumberTwo = null;

    mNumberOneView.setOnClickListener(null);
    mNumberOneView = null;
    mNumberTwoView.setOnClickListener(null);
    mNumberTwoView = null;
    mBackClickView.setOnClickListener(null);
    mBackClickView = null;
  }
}
