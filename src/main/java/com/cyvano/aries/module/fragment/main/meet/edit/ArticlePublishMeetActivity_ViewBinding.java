/*
 * Binds an ArticlePublishMeetActivity's view fields to views looked up by id under a root view,
 * and sends clicks on the cancel, send and permission views to the activity's single onViewClicked
 * method. The constructor does every lookup at once, so the layout must already hold all the ids.
 * A missing view, or one of the wrong type, fails there with the quoted field description in the
 * error. unbind reverses this once: it nulls each field, removes the three click listeners, and
 * throws if called again.
 */
package com.cyvano.aries.module.fragment.main.meet.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;
import com.cyvano.aries.view.CustomEditView;

public class ArticlePublishMeetActivity_ViewBinding implements Unbinder {
  private ArticlePublishMeetActivity target;

  /**
   * Click views are kept here, apart from the target's fields, so unbind can still reach them to
   * remove their listeners.
   */
  private View ivCancelView;

  private View tvSendView;

  private View llPermissionViewView;

  public ArticlePublishMeetActivity_ViewBinding(ArticlePublishMeetActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this runs or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ArticlePublishMeetActivity_ViewBinding(final ArticlePublishMeetActivity target,
      View source) {
    this.target = target;

    View view;
    target.evContent = Utils.findRequiredViewAsType(source, R.id.ev_content, "field 'evContent'", CustomEditView.class);
    target.tvLeftLength = Utils.findRequiredViewAsType(source, R.id.tv_left_length, "field 'tvLeftLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // on cancel runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share this handler, which has to tell them apart by the view
        // it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_permission_view, "field 'llPermissionView' and method 'onViewClicked'");
    target.llPermissionView = Utils.castView(view, R.id.ll_permission_view, "field 'llPermissionView'", LinearLayout.class);
    llPermissionViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPermission = Utils.findRequiredViewAsType(source, R.id.iv_permission, "field 'ivPermission'", ImageView.class);
    target.mToolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mToolbarText'", TextView.class);
    target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // This id comes from the R class of another package, so that package's resources must define
    // iv_head.
    target.iv_head = Utils.findRequiredViewAsType(source, com.lantalio.audio.R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
    target.tv_article = Utils.findRequiredViewAsType(source, R.id.tv_article, "field 'tv_article'", TextView.class);
    target.layout_article = Utils.findRequiredView(source, R.id.layout_article, "field 'layout_article'");
    target.fl_video = Utils.findRequiredView(source, R.id.fl_video, "field 'fl_video'");
  }

  @Override
  public void unbind() {
    ArticlePublishMeetActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already nulled listener
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evContent = null;
    target.tvLeftLength = null;
    target.ivCancel = null;
    target.tvSend = null;
    target.tvMenu = null;
    target.llPermissionView = null;
    target.ivPermission = null;
    target.mToolbarText = null;
    target.rlLocation = null;
    target.line = null;
    target.iv_head = null;
    target.iv_video = null;
    target.tv_article = null;
    target.layout_article = null;
    target.fl_video = null;

    // Clearing the listeners drops the anonymous listeners' hold on the target activity, which
    // each view would otherwise keep.
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    llPermissionViewView.setOnClickListener(null);
    llPermissionViewView = null;
  }
}
