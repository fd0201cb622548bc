/*
 * Binds an EditInfoActivity's view fields, including a grid view and the permission, title and
 * delete views, to views found by id under a root view. Clicks on the cancel, send, permission and
 * delete views go to the activity's single onViewClicked method. All lookups run in the
 * constructor, so every id must exist in the inflated layout with the expected type, or
 * construction fails and names the field in the error. unbind may run only once: it nulls the
 * fields, detaches the four listeners and throws on a repeat call.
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
import com.cyvano.aries.view.CustomGridView;

public class EditInfoActivity_ViewBinding implements Unbinder {
  private EditInfoActivity target;

  private View ivCancelView;

  private View tvSendView;

  private View llPermissionViewView;

  /**
   * Holds the delete view for unbind; unlike the other click views, it is bound as a plain View
   * with no cast.
   */
  private View delView;

  public EditInfoActivity_ViewBinding(EditInfoActivity target) {
    // The decor view root means the activity must have set its content before this constructor is
    // called.
    this(target, target.getWindow().getDecorView());
  }

  public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
    this.target = target;

    View view;
    target.evContent = Utils.findRequiredViewAsType(source, R.id.ev_content, "field 'evContent'", CustomEditView.class);
    target.tvLeftLength = Utils.findRequiredViewAsType(source, R.id.tv_left_length, "field 'tvLeftLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    // Each listener is debounced, so a rapid second tap, for instance on send, does not call the
    // handler again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", CustomGridView.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_permission_view, "field 'llPermissionView' and method 'onViewClicked'");
    target.llPermissionView = Utils.castView(view, R.id.ll_permission_view, "field 'llPermissionView'", LinearLayout.class);
    llPermissionViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The permission row, delete view, cancel and send all land in the same onViewClicked,
        // which must switch on the clicked view.
        target.onViewClicked(p0);
      }
    });
    target.ivPermission = Utils.findRequiredViewAsType(source, R.id.iv_permission, "field 'ivPermission'", ImageView.class);
    target.mToolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mToolbarText'", TextView.class);
    target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.mRltitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mRltitle'", LinearLayout.class);
    // tv_title resolves against the R class of another package, so that package's layout resources
    // must carry this id.
    target.tv_title = Utils.findRequiredViewAsType(source, com.necer.R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.del, "field 'del' and method 'onViewClicked'");
    // No type is given here, so del accepts any kind of view in the layout.
    target.del = view;
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_permission_pro = Utils.findRequiredView(source, R.id.ll_permission_pro, "field 'll_permission_pro'");
    target.iv_permission_pro = Utils.findRequiredViewAsType(source, R.id.iv_permission_pro, "field 'iv_permission_pro'", ImageView.class);
    target.tv_permission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tv_permission'", TextView.class);
  }

  @Override
  public void unbind() {
    EditInfoActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evContent = null;
    target.tvLeftLength = null;
    target.ivCancel = null;
    target.tvSend = null;
    target.gridView = null;
    target.tvMenu = null;
    target.llPermissionView = null;
    target.ivPermission = null;
    target.mToolbarText = null;
    target.rlLocation = null;
    target.line = null;
    target.mRltitle = null;
    target.tv_title = null;
    target.del = null;
    target.ll_permission_pro = null;
    target.iv_permission_pro = null;
    target.tv_permission = null;

    // Listeners are removed through the kept view references after the fields are nulled, so the
    // views stop holding the activity through their listeners.
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    llPermissionViewView.setOnClickListener(null);
    llPermissionViewView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
