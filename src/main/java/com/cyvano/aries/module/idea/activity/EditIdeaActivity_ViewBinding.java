/*
 * Connects EditIdeaActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view under a root, assigns it to the activity, and gives the send, permission and
 * cancel views a debouncing listener that forwards to onViewClicked. unbind reverses all of this,
 * and it can run only once.
 */
package com.cyvano.aries.module.idea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;

public class EditIdeaActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EditIdeaActivity target;

  /**
   * Click targets are kept so unbind can remove their listeners.
   */
  private View tvSendView;
  private View llPermissionView;
  private View ivCancelView;

  public EditIdeaActivity_ViewBinding(EditIdeaActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EditIdeaActivity_ViewBinding(final EditIdeaActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails at once when the id is missing or the view has another type, so the field
    // is never left null.
    target.evContent = Utils.findRequiredViewAsType(source, R.id.ev_content, "field 'evContent'", EditText.class);
    // tv_send is both a field and a click target, so it is found once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLeftLength = Utils.findRequiredViewAsType(source, R.id.tv_left_length, "field 'tvLeftLength'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvTime'", TextView.class);
    target.ivPermission = Utils.findRequiredViewAsType(source, R.id.iv_permission, "field 'ivPermission'", ImageView.class);
    target.mTvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'mTvMenu'", TextView.class);
    // ll_permission_view and iv_cancel have no field in the activity; only these holders keep
    // them.
    view = Utils.findRequiredView(source, R.id.ll_permission_view, "method 'onViewClicked'");
    llPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditIdeaActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evContent = null;
    target.tvSend = null;
    target.tvLeftLength = null;
    target.tvTime = null;
    target.ivPermission = null;
    target.mTvMenu = null;

    // Listeners are cleared so the views stop holding the activity.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    llPermissionView.setOnClickListener(null);
    llPermissionView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
  }
}
