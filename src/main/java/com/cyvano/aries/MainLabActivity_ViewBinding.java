/*
 * Binds MainLabActivity's views and click handling. The constructor finds each required view in a
 * source view, writes it into the activity, and gives six containers a debouncing listener that
 * forwards to onViewClicked. Besides the bottom bar views it binds a MainDrawerLayout and an
 * untyped drawer background view. unbind nulls every bound field, then detaches the six listeners
 * through references held here, and may run only once per binding.
 */
package com.cyvano.aries;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvano.aries.lab.view.MainDrawerLayout;
import com.lantalio.audio.view.BottomControlView;

public class MainLabActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call can be detected and rejected.
   */
  private MainLabActivity target;

  /**
   * The six click views are held here as well as in the activity, so unbind can still detach
   * listeners after the activity fields are nulled.
   */
  private View homeClickView;

  private View aiClickView;

  private View schoolbagClickView;

  private View moocClickView;

  private View readClickView;

  private View clubClickView;

  public MainLabActivity_ViewBinding(MainLabActivity target) {
    // Uses the decor view as the search root, so the content view must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public MainLabActivity_ViewBinding(final MainLabActivity target, View source) {
    this.target = target;

    // Lookups run in this order and the first missing or mistyped view throws
    // IllegalStateException, so drawerLayout and drawerBg at the end stay unset if any earlier
    // view is absent.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'rlContainer'", RelativeLayout.class);
    target.ivBottomDiscovery = Utils.findRequiredViewAsType(source, R.id.iv_bottom_discovery, "field 'ivBottomDiscovery'", ImageView.class);
    target.ivBottomStudy = Utils.findRequiredViewAsType(source, R.id.iv_bottom_study, "field 'ivBottomStudy'", ImageView.class);
    target.ivBottomMeet = Utils.findRequiredViewAsType(source, R.id.iv_bottom_meet, "field 'ivBottomMeet'", ImageView.class);
    target.ivBottomMySelf = Utils.findRequiredViewAsType(source, R.id.iv_bottom_myself, "field 'ivBottomMySelf'", ImageView.class);
    target.mIvRedClub = Utils.findRequiredViewAsType(source, R.id.iv_red_club, "field 'mIvRedClub'", ImageView.class);
    target.mIvRedCourse = Utils.findRequiredViewAsType(source, R.id.iv_red_course, "field 'mIvRedCourse'", ImageView.class);
    target.tvBottomDiscovery = Utils.findRequiredViewAsType(source, R.id.tv_bottom_discovery, "field 'tvBottomDiscovery'", TextView.class);
    target.tvBottomStudy = Utils.findRequiredViewAsType(source, R.id.tv_bottom_study, "field 'tvBottomStudy'", TextView.class);
    target.tvBottomMeet = Utils.findRequiredViewAsType(source, R.id.tv_bottom_meet, "field 'tvBottomMeet'", TextView.class);
    target.tvBottomTeam = Utils.findRequiredViewAsType(source, R.id.tv_bottom_team, "field 'tvBottomTeam'", TextView.class);
    target.tvBottomMySelf = Utils.findRequiredViewAsType(source, R.id.tv_bottom_myself, "field 'tvBottomMySelf'", TextView.class);
    target.bottomControlView = Utils.findRequiredViewAsType(source, R.id.controlView, "field 'bottomControlView'", BottomControlView.class);
    target.ivBottomCompany = Utils.findRequiredViewAsType(source, R.id.iv_company_bottom_dark, "field 'ivBottomCompany'", ImageView.class);
    // The same local variable is reused for each clickable container; only the field copies
    // survive.
    View view = Utils.findRequiredView(source, R.id.ll_home, "field 'llCompany' and method 'onViewClicked'");
    target.llCompany = view;
    homeClickView = view;
    // The listener captures target, so this view holds the activity until unbind replaces the
    // listener with null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_AI goes to the same onViewClicked as the other five, so the handler must identify it from
    // the view passed in.
    view = Utils.findRequiredView(source, R.id.ll_AI, "field 'll_AI' and method 'onViewClicked'");
    target.ll_AI = view;
    aiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_schoolbag, "field 'llSchoolbag' and method 'onViewClicked'");
    target.llSchoolbag = view;
    schoolbagClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mooc, "field 'llMooc' and method 'onViewClicked'");
    target.llMooc = view;
    moocClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_read, "field 'llRead' and method 'onViewClicked'");
    target.llRead = view;
    readClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_discovery, "field 'llClub' and method 'onViewClicked'");
    target.llClub = view;
    clubClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", MainDrawerLayout.class);
    // No class is given, so any View with this id is accepted; only its presence is checked.
    target.drawerBg = Utils.findRequiredView(source, R.id.bg, "field 'drawerBg'");
  }

  @Override
  public void unbind() {
    MainLabActivity target = this.target;
    // Throws on a repeated call because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before the listeners are removed; the order is free because the click
    // views are reached through this object's own fields.
    target.rlContainer = null;
    target.ivBottomDiscovery = null;
    target.ivBottomStudy = null;
    target.ivBottomMeet = null;
    target.ivBottomMySelf = null;
    target.mIvRedClub = null;
    target.mIvRedCourse = null;
    target.tvBottomDiscovery = null;
    target.tvBottomStudy = null;
    target.tvBottomMeet = null;
    target.tvBottomTeam = null;
    target.tvBottomMySelf = null;
    target.bottomControlView = null;
    target.ivBottomCompany = null;
    target.llCompany = null;
    target.ll_AI = null;
    target.llSchoolbag = null;
    target.llMooc = null;
    target.llRead = null;
    target.llClub = null;
    target.drawerLayout = null;
    target.drawerBg = null;

    // These are non-null here since the constructor either assigned all six or threw.
    homeClickView.setOnClickListener(null);
    homeClickView = null;
    aiClickView.setOnClickListener(null);
    aiClickView = null;
    schoolbagClickView.setOnClickListener(null);
    schoolbagClickView = null;
    moocClickView.setOnClickListener(null);
    moocClickView = null;
    readClickView.setOnClickListener(null);
    readClickView = null;
    clubClickView.setOnClickListener(null);
    clubClickView = null;
  }
}
