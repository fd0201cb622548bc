/*
 * Connects MainActivity's layout to its fields and its click handling. The constructor finds each
 * required view in a source view, stores it in the activity, and gives five containers a
 * debouncing listener that forwards to the activity's onViewClicked. unbind later nulls those
 * fields and detaches the listeners through references this object keeps. The constructor must
 * finish before unbind, and unbind may run only once.
 */
package com.cyvano.aries;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantalio.audio.view.BottomControlView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; unbind sets this to null, and that is how a second unbind call is
   * detected.
   */
  private MainActivity target;

  private View homeClickView;

  private View schoolbagClickView;

  private View readClickView;

  private View clubClickView;

  /**
   * Kept only here because ll_mooc is bound to the click method but to no activity field, so
   * without this reference unbind could not remove its listener.
   */
  private View moocClickView;

  /**
   * Searches the window's decor view, so the activity's content must already be set or the
   * required lookups below throw.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the quoted field in its message,
    // when the id is absent or the view is not of the given class; a failure leaves every later
    // field unset.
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
    View view = Utils.findRequiredView(source, R.id.ll_home, "field 'llCompany' and method 'onViewClicked'");
    target.llCompany = view;
    homeClickView = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind clears it; DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call this same method with the clicked view, so the activity must
        // tell them apart by that argument.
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
    view = Utils.findRequiredView(source, R.id.ll_mooc, "method 'onViewClicked'");
    moocClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A repeated unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.llSchoolbag = null;
    target.llRead = null;
    target.llClub = null;

    // Removing each listener drops the captured activity reference; these fields are non-null here
    // because the constructor sets all five or throws.
    homeClickView.setOnClickListener(null);
    homeClickView = null;
    schoolbagClickView.setOnClickListener(null);
    schoolbagClickView = null;
    readClickView.setOnClickListener(null);
    readClickView = null;
    clubClickView.setOnClickListener(null);
    clubClickView = null;
    moocClickView.setOnClickListener(null);
    moocClickView = null;
  }
}
