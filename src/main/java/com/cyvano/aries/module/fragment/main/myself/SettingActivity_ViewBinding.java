/*
 * Wires SettingActivity's layout into its fields and routes clicks on twelve views to the
 * activity's onViewClicked, which tells them apart by the view passed in. A view that is both a
 * field and a click target is looked up once, cast for the field and kept in a private holder.
 * Views that only take clicks, such as the back, cache, privacy, protocol and permission rows, are
 * kept only here. When no source is given, lookups search the window decor view, and any required
 * id missing from the layout throws. unbind nulls every activity field, then detaches all twelve
 * listeners, and may be called only once.
 */
package com.cyvano.aries.module.fragment.main.myself;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each of these twelve holders keeps a view that was given a click listener in the constructor.
   * They exist so that unbind can remove those listeners, because some of the views, such as the
   * back and cache rows, are never stored on the activity.
   */
  private View mRlUpdateVersionView;

  private View mRlPhoneView;

  private View mRlResetPwdView;

  private View mRlDebugSetView;

  private View mRlUserAccountView;

  private View mTvWechatLoginView;

  private View mIvVideoSetView;

  private View mBackClickView;

  private View mRlCleanCacheView;

  private View mRlUserPrivacyView;

  private View mRlUserProtocolView;

  private View mRlUserPermissionView;

  /**
   * This form is for an activity whose content view is already set, with the decor view as the
   * root for every lookup.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id listed must exist under source. Otherwise the matching lookup throws, and the fields
   * before it have already been assigned.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'mTvPageTitle'", TextView.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    target.tvUpdateVersion = Utils.findRequiredViewAsType(source, R.id.tv_update_verison, "field 'tvUpdateVersion'", TextView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    // The view is found as a plain View first because the same view serves both the rlUpdateView
    // field and the click route. The cast then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_update_verison, "field 'rlUpdateView' and method 'onViewClicked'");
    target.rlUpdateView = Utils.castView(view, R.id.rl_update_verison, "field 'rlUpdateView'", RelativeLayout.class);
    mRlUpdateVersionView = view;
    // The debouncing listener drops clicks that come too soon after one it has just delivered, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUpdate = Utils.findRequiredViewAsType(source, R.id.iv_update, "field 'ivUpdate'", ImageView.class);
    target.ivLastVersion = Utils.findRequiredViewAsType(source, R.id.iv_last_version, "field 'ivLastVersion'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_phone, "field 'mRlPhone' and method 'onViewClicked'");
    target.mRlPhone = Utils.castView(view, R.id.rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    mRlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reset_pwd, "field 'mRlResetPwd' and method 'onViewClicked'");
    target.mRlResetPwd = Utils.castView(view, R.id.rl_reset_pwd, "field 'mRlResetPwd'", RelativeLayout.class);
    mRlResetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_debug_set, "field 'rl_debug_set' and method 'onViewClicked'");
    target.rl_debug_set = Utils.castView(view, R.id.rl_debug_set, "field 'rl_debug_set'", RelativeLayout.class);
    mRlDebugSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_wechat_login is only stored and gets no listener here. The login click is bound on
    // tv_wechat_login further down.
    target.rl_wechat_login = Utils.findRequiredViewAsType(source, R.id.rl_wechat_login, "field 'rl_wechat_login'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_user_account, "field 'rl_user_account' and method 'onViewClicked'");
    target.rl_user_account = Utils.castView(view, R.id.rl_user_account, "field 'rl_user_account'", RelativeLayout.class);
    mRlUserAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mVSetPwd and mVPhone are bound as plain View, so no type is checked for them.
    target.mVSetPwd = Utils.findRequiredView(source, R.id.v_set_pwd, "field 'mVSetPwd'");
    target.mVPhone = Utils.findRequiredView(source, R.id.v_phone, "field 'mVPhone'");
    target.mTvPwdLabel = Utils.findRequiredViewAsType(source, R.id.tv_pwd_label, "field 'mTvPwdLabel'", TextView.class);
    target.mTvPwdStatus = Utils.findRequiredViewAsType(source, R.id.tv_pwd_status, "field 'mTvPwdStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wechat_login, "field 'tvWechatLogin' and method 'onViewClicked'");
    target.tvWechatLogin = Utils.castView(view, R.id.tv_wechat_login, "field 'tvWechatLogin'", TextView.class);
    mTvWechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_set, "field 'ivVideoSet' and method 'onViewClicked'");
    target.ivVideoSet = Utils.castView(view, R.id.iv_video_set, "field 'ivVideoSet'", ImageView.class);
    mIvVideoSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlVideoSet = Utils.findRequiredViewAsType(source, R.id.rl_video_set, "field 'rlVideoSet'", RelativeLayout.class);
    // The back view has no activity field, only a click route, so mBackClickView is the only
    // reference to it and the only way unbind can reach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    mBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clean_cache, "method 'onViewClicked'");
    mRlCleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_privacy, "method 'onViewClicked'");
    mRlUserPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_protocol, "method 'onViewClicked'");
    mRlUserProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_permission, "method 'onViewClicked'");
    mRlUserPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // target is nulled before anything is cleared, so a repeated unbind throws instead of working
    // on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are cleared first, so the activity no longer holds any layout views
    // after unbind.
    target.mTvPageTitle = null;
    target.mTvCacheSize = null;
    target.tvUpdateVersion = null;
    target.tvCurrentVersion = null;
    target.rlUpdateView = null;
    target.ivUpdate = null;
    target.ivLastVersion = null;
    target.mTvPhone = null;
    target.mRlPhone = null;
    target.mRlResetPwd = null;
    target.rl_debug_set = null;
    target.rl_wechat_login = null;
    target.rl_user_account = null;
    target.mVSetPwd = null;
    target.mVPhone = null;
    target.mTvPwdLabel = null;
    target.mTvPwdStatus = null;
    target.tvWechatLogin = null;
    target.ivVideoSet = null;
    target.rlVideoSet = null;

    // Each stored view loses its listener, so a click after unbind no longer calls into the
    // activity through the captured target, and then the holder is released.
    mRlUpdateVersionView.setOnClickListener(null);
    mRlUpdateVersionView = null;
    mRlPhoneView.setOnClickListener(null);
    mRlPhoneView = null;
    mRlResetPwdView.setOnClickListener(null);
    mRlResetPwdView = null;
    mRlDebugSetView.setOnClickListener(null);
    mRlDebugSetView = null;
    mRlUserAccountView.setOnClickListener(null);
    mRlUserAccountView = null;
    mTvWechatLoginView.setOnClickListener(null);
    mTvWechatLoginView = null;
    mIvVideoSetView.setOnClickListener(null);
    mIvVideoSetView = null;
    mBackClickView.setOnClickListener(null);
    mBackClickView = null;
    mRlCleanCacheView.setOnClickListener(null);
    mRlCleanCacheView = null;
    mRlUserPrivacyView.setOnClickListener(null);
    mRlUserPrivacyView = null;
    mRlUserProtocolView.setOnClickListener(null);
    mRlUserProtocolView = null;
    mRlUserPermissionView.setOnClickListener(null);
    mRlUserPermissionView = null;
  }
}
