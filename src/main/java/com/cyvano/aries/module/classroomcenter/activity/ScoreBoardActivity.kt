/*
 * Shows a personal score list, a team score list or both as tabs in a ViewPager, chosen by the
 * boolean extras that createIntent puts on the Intent and initData reads back. One toggle button
 * drives an edit-then-commit cycle on the visible list: the first tap sets isEditMode and tells
 * that fragment, and the next tap asks it to commit. Each fragment's commit-success callback
 * clears the mode again. While both tabs exist, tab touches are intercepted so that leaving a list
 * in edit mode must be confirmed in a dialog, which drops edit mode on both lists without
 * committing.
 */
package com.cyvano.aries.module.classroomcenter.activity

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.aries.common.base.BaseActivity
import com.aries.common.widget.PublicEditTipsDialog
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.fragment.PersonalScoreListFragment
import com.cyvano.aries.module.classroomcenter.fragment.TeamScoreListFragment
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomViewPagerAdapter
import kotlinx.android.synthetic.main.activity_score_board.*

class ScoreBoardActivity : BaseActivity() {

    // Shared by the button, the tab touch handlers and the exit dialog. It changes only through
    // updateScoreSwitchStatus, which keeps it in step with the button label.
    var isEditMode = false

    var isCoach = false

    var teamScoreFragment: TeamScoreListFragment? = null

    var personalScoreFragment: PersonalScoreListFragment? = null

    override fun initListener() {
        common_rl_back.setOnClickListener { finish() }
        tv_score_switch.setOnClickListener {
            if (isEditMode) {
                // The null check covers the team-only case, where page 0 holds the team list and
                // personalScoreFragment stays null, so the tap falls through to the team fragment.
                if (viewPager.currentItem == 0 && personalScoreFragment != null) {
                    personalScoreFragment?.doCommit()
                } else {
                    teamScoreFragment?.doCommit()
                }
            } else {
                // This must run before the fragment call, so the fragment receives isEditMode ==
                // true.
                updateScoreSwitchStatus(true)
                if (viewPager.currentItem == 0 && personalScoreFragment != null) {
                    personalScoreFragment?.setIsEditMode(isEditMode)
                } else {
                    teamScoreFragment?.setIsEditMode(isEditMode)
                }
            }
        }
    }

    // Sets the flag and the button label together, so callers never update one without the other.
    fun updateScoreSwitchStatus(editMode: Boolean) {
        if (editMode) {
            isEditMode = true
            tv_score_switch.text = "完成"
        } else {
            tv_score_switch.text = "计分"
            isEditMode = false
        }
    }

    override fun initData() {
        isCoach = intent.getBooleanExtra("isCoach", false)
        val classHourId = intent.getStringExtra("classRoomId") ?: ""
        val groupId = intent.getStringExtra("groupId") ?: ""
        val squadId = intent.getStringExtra("squadId") ?: ""
        val tabList = ArrayList<String>()
        val fragmentList = ArrayList<Fragment>()
        // The order of adding sets tab indexes. With both extras true, personal is tab 0 and team
        // is tab 1. With only isGroup true, team is tab 0.
        if (intent.getBooleanExtra("isScore", false)) {
            personalScoreFragment =
                    PersonalScoreListFragment.newInstance(isCoach, classHourId, groupId, squadId)
                            .apply {
                                // After a successful commit, the activity leaves edit mode and
                                // passes false back to this fragment.
                                this?.mResultListener = (object : PersonalScoreListFragment.OnCommitOperateResultListener {
                                    override fun onCommitSucessed() {
                                        updateScoreSwitchStatus(false)
                                        personalScoreFragment?.setIsEditMode(isEditMode)
                                    }

                                })
                            }
            fragmentList.add(personalScoreFragment!!)
            tabList.add("个人计分")
        }
        if (intent.getBooleanExtra("isGroup", false)) {
            teamScoreFragment = TeamScoreListFragment.newInstance(isCoach, classHourId, groupId, squadId).apply {
                // Same reset as the personal list, applied to the team fragment.
                this?.mResultListener = (object : TeamScoreListFragment.OnCommitOperateResultListener {
                    override fun onCommitSucessed() {
                        updateScoreSwitchStatus(false)
                        teamScoreFragment?.setIsEditMode(isEditMode)
                    }
                })
            }
            fragmentList.add(teamScoreFragment!!)
            tabList.add("小组计分")
        }
        val pageAdapter = ClassroomViewPagerAdapter(supportFragmentManager, fragmentList, tabList)
        viewPager.adapter = pageAdapter
        tabLayout.setupWithViewPager(viewPager)
        // The touch handlers are installed only with two tabs, so here index 0 is always the
        // personal list and index 1 the team list.
        if (tabLayout.tabCount > 1) {
            // Intercept tab touches so that leaving an unsaved edit asks for confirmation first
            tabLayout.getTabAt(0)?.getmView()?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Only ACTION_DOWN on a tab that is not selected is acted on. Returning true
                    // consumes every event, so the tab never selects itself; selection happens
                    // only in the code below or in the dialog.
                    if (event?.action == MotionEvent.ACTION_DOWN && !tabLayout.getTabAt(0)?.isSelected!!) {
                        if (isEditMode) {
                            showExitDialog(0)
                        } else {
                            tabLayout.getTabAt(0)?.select()
                            viewPager.currentItem = 0
                            // On the personal tab the button is shown only to coaches.
                            if (isCoach)
                                tv_score_switch.visibility = View.VISIBLE
                        }
                    }
                    return true
                }
            })
            tabLayout.getTabAt(1)?.getmView()?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_DOWN && !tabLayout.getTabAt(1)?.isSelected!!) {
                        if (isEditMode) {
                            showExitDialog(1)
                        } else {
                            tabLayout.getTabAt(1)?.select()
                            viewPager.currentItem = 1
                            // The team tab always hides the button, so in the two-tab layout only
                            // the personal list can be edited.
                            tv_score_switch.visibility = View.GONE
                        }
                    }
                    return true
                }
            })
        }
        // Applies the same button visibility when the page changes without the tab handlers, for
        // example by swiping. With a single tab, position is always 0, so the team-only page keeps
        // the button for coaches.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    tv_score_switch.visibility = View.GONE
                } else {
                    if (isCoach)
                        tv_score_switch.visibility = View.VISIBLE
                }
            }

        })
    }

    // poi is the target tab index. Cancel keeps the current tab and edit mode. Exit switches to
    // poi and clears edit mode on both fragments without calling doCommit.
    private fun showExitDialog(poi: Int) {
        val dialog = PublicEditTipsDialog(this)
        dialog.setConentDesc("计分板未保存，确定退出吗", "取消", "确定")
        dialog.show()
        dialog.setonCancelListener {
            dialog.dismiss()
        }
        dialog.setOnExitListener {
            dialog.dismiss()
            tabLayout.getTabAt(poi)?.select()
            viewPager.currentItem = poi
            updateScoreSwitchStatus(false)
            teamScoreFragment?.setIsEditMode(isEditMode)
            personalScoreFragment?.setIsEditMode(isEditMode)
        }
    }

    // Button visibility and paging both depend on isCoach, which initData reads from the Intent.
    override fun initView() {
        if (isCoach)
            tv_score_switch.visibility = View.VISIBLE
        else
            tv_score_switch.visibility = View.GONE
        // Coaches get setScroll(false) and everyone else setScroll(true).
        viewPager.setScroll(!isCoach)
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_score_board
    }

    companion object {
        /**
         * These extra keys must match the ones initData reads. A missing boolean reads as false,
         * and a missing string reads as "".
         */
        fun createIntent(
                context: Context,
                isCoach: Boolean,
                isScore: Boolean,
                isGroup: Boolean,
                classRoomId: String,
                groupId: String,
                squadId: String
        ): Intent {
            return Intent(
                    context,
                    ScoreBoardActivity::class.java
            ).apply {
                putExtra("isCoach", isCoach)
                putExtra("isScore", isScore)
                putExtra("isGroup", isGroup)
                putExtra("classRoomId", classRoomId)
                putExtra("groupId", groupId)
                putExtra("squadId", squadId)
            }
        }
    }
}
