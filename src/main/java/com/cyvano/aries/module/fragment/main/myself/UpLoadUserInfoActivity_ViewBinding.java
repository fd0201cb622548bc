/*
 * Wires UpLoadUserInfoActivity to its layout. The constructor looks up each view in source, casts
 * it into the target's field, and gives the three clickable views one shared listener that
 * forwards to target.onViewClicked. unbind reverses this by nulling the fields and detaching the
 * listeners. It keeps the clicked views in its own fields so it can reach them then.
 */
package com.cyvano.aries.module.fragment.main.myself;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.common.widget.CircleImageView;
import com.cyvano.aries.R;

/** Binds UpLoadUserInfoActivity's @BindView fields and its @OnClick method (close, avatar, complete). */
public class UpLoadUserInfoActivity_ViewBinding implements Unbinder {
  private UpLoadUserInfoActivity target;

  private View completeView;

  private View closeView;

  private View addPicView;

  public UpLoadUserInfoActivity_ViewBinding(UpLoadUserInfoActivity target) {
    // Without an explicit root the activity's decor view is searched, so the activity's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UpLoadUserInfoActivity_ViewBinding(final UpLoadUserInfoActivity target, View source) {
    this.target = target;
    // One debouncing listener serves all three views, so a click that follows another before the
    // next frame is dropped.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // findRequiredView throws with the quoted description if the id is not found in source, so a
    // layout lacking one of these ids fails here rather than later.
    completeView = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(completeView, R.id.btn_complete, "field 'btnComplete'", Button.class);
    completeView.setOnClickListener(click);
    closeView = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(closeView, R.id.iv_close, "field 'ivClose'", TextView.class);
    closeView.setOnClickListener(click);
    target.edClassName = Utils.findRequiredViewAsType(source, R.id.ed_class_name, "field 'edClassName'", EditText.class);
    addPicView = Utils.findRequiredView(source, R.id.iv_add_pic, "field 'ivAddPic' and method 'onViewClicked'");
    target.ivAddPic = Utils.castView(addPicView, R.id.iv_add_pic, "field 'ivAddPic'", CircleImageView.class);
    addPicView.setOnClickListener(click);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvPic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tvPic'", TextView.class);
    target.llUpload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UpLoadUserInfoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.btnComplete = null;
    target.ivClose = null;
    target.edClassName = null;
    target.ivAddPic = null;
    target.ivPic = null;
    target.tvPic = null;
    target.llUpload = null;
    completeView.setOnClickListener(null);
    completeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    addPicView.setOnClickListener(null);
    addPicView = null;
  }
}
