/*
 * Edits a team homework title, lets the user choose how it is submitted and in which lesson phase
 * it is published, and sends it through CommonClassroomPresenter. The isCreate extra decides
 * whether the send creates a new item or updates an existing one. Callers build the launch Intent
 * with createIntent. initView reads isCreate and, when editing, fills in the title; the send
 * handler reads the other extras only when it is clicked. The commit-way popup stores a numeric
 * code in selectCommitWay, while the phase popup only changes a label, which the send handler maps
 * back to a code. A successful send sets RESULT_OK and finishes, and leaving with typed text first
 * shows a confirm dialog.
 */
package com.cyvano.aries.module.classroomcenter.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.Toast
import com.aries.common.base.BaseActivity
import com.aries.common.util.ScreenUtils
import com.aries.common.util.ToastUtils
import com.aries.common.widget.PublicEditTipsDialog
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup.TeamworkCommitWayBottomPopup
import kotlinx.android.synthetic.main.activity_team_homework_publish.*

class TeamHomeworkPublishActivity : BaseActivity() {
    // Created lazily on first use, so no presenter exists until a popup result is sent or send is
    // tapped.
    val mPresenter by lazy {
        CommonClassroomPresenter(this)
    }

    // Set once in initView from the launch extra; the send handler reads it at click time to pick
    // the create or update request.
    var isCreate = false
    // Submission-way code sent with both requests; it stays 3 until the user picks another option
    // in the popup.
    var selectCommitWay = 3

    override fun initListener() {
        // Text is checked with TextUtils.isEmpty, so whitespace-only text counts as content and
        // still shows the confirm dialog.
        tv_cancel.setOnClickListener {
            if (!TextUtils.isEmpty(et_work_publish.text)) {
                showEditTipsDialog()
            } else {
                finish()
            }
        }

        fl_commit_way.setOnClickListener {
            // The keyboard is hidden first so the bottom popup is not covered by it.
            hideKeyBoard(et_work_publish)
            TeamworkCommitWayBottomPopup(this@TeamHomeworkPublishActivity, false).apply {
                setSelectListener {
                    // Any code is stored, but only 1 to 4 change the visible label; other codes
                    // leave the old label showing.
                    selectCommitWay = it
                    when (it) {
                        1 -> tv_select_way.text = "班级提交"
                        2 -> tv_select_way.text = "组长提交"
                        3 -> tv_select_way.text = "小组提交"
                        4 -> tv_select_way.text = "个人提交"
                    }
                }
            }.showPopupWindow()
        }

        fl_commit_place.setOnClickListener {
            hideKeyBoard(et_work_publish)
            // Passing true opens the popup in its phase mode. Only the label text is changed here;
            // the numeric phase is derived from that text at send time.
            TeamworkCommitWayBottomPopup(this@TeamHomeworkPublishActivity, true).apply {
                setSelectListener {
                    when (it) {
                        1 -> tv_select_place.text = "课前"
                        2 -> tv_select_place.text = "课中"
                        3 -> tv_select_place.text = "课后"
                    }
                }
            }.showPopupWindow()
        }

        tv_send.setOnClickListener {
            // An empty title stops the send with a toast. A title made only of spaces passes,
            // because nothing is trimmed.
            if (TextUtils.isEmpty(et_work_publish.text.toString())) {
                ToastUtils.show(this, "请输入作业标题", Toast.LENGTH_SHORT)
                return@setOnClickListener
            }

            // 发布时段：课前 67，课中 65，课后 66
            var publishTime = 65
            // The label is compared to the three phase names. If it matches none of them, for
            // example the layout's initial text, publishTime stays at the mid-class code 65.
            if ("课前" == tv_select_place.text.toString()) {
                publishTime = 67
            } else if ("课中" == tv_select_place.text.toString()) {
                publishTime = 65
            } else if ("课后" == tv_select_place.text.toString()) {
                publishTime = 66
            }

            // Create mode sends course and course-type data but no workId. Update mode sends
            // workId as the id to change but no course data.
            if (isCreate) {
                val discussTitle = et_work_publish.text.toString()
                // Missing extras become empty strings rather than null, so the presenter always
                // receives non-null values.
                val classId = intent.getStringExtra("classId") ?: ""
                val courseId = intent.getStringExtra("courseId") ?: ""
                val courseType = intent.getStringExtra("courseType") ?: ""
                val classRoomId = intent.getStringExtra("classroomId") ?: ""
                val teamId = intent.getStringExtra("groupId") ?: ""
                mPresenter.commitAndSendTeamWork(
                    discussTitle,
                    classId,
                    courseId,
                    courseType,
                    classRoomId,
                    teamId,
                    selectCommitWay,
                    publishTime
                ) {
                    // Only a SUCCESS status with a non-null rt closes the screen with RESULT_OK.
                    // TOAST shows the server message and keeps the screen open; any other status
                    // or a null response does nothing.
                    if (it?.rt != null && "SUCCESS" == it.status) {
                        ToastUtils.show(this@TeamHomeworkPublishActivity, "发送成功", Toast.LENGTH_SHORT)
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else if (it?.rt != null && "TOAST" == it.status) {
                        ToastUtils.show(this@TeamHomeworkPublishActivity, it.message, Toast.LENGTH_SHORT)
                    }
                }
            } else {
                val discussTitle = et_work_publish.text.toString()
                // workId carries the discussId of the item picked in the list screen.
                val discussId = intent.getStringExtra("workId") ?: ""
                val classId = intent.getStringExtra("classId") ?: ""
                val classRoomId = intent.getStringExtra("classroomId") ?: ""
                val teamId = intent.getStringExtra("groupId") ?: ""
                mPresenter.updateAndSendTeamWork(
                    discussTitle,
                    discussId,
                    classId,
                    classRoomId,
                    teamId,
                    selectCommitWay,
                    publishTime
                ) {
                    if (it?.rt != null && "SUCCESS" == it.status) {
                        ToastUtils.show(this@TeamHomeworkPublishActivity, "发送成功", Toast.LENGTH_SHORT)
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else if (it?.rt != null && "TOAST" == it.status) {
                        ToastUtils.show(this@TeamHomeworkPublishActivity, it.message, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    override fun initView() {
        // The title is filled in only when editing. The cursor is placed after its last character
        // so typing continues at the end.
        isCreate = intent.getBooleanExtra("isCreate", false)

        if (!isCreate) {
            val title = intent.getStringExtra("title") ?: ""
            et_work_publish.setText(title)
            et_work_publish.setSelection(title.length)
        }
        // The input grows up to half the screen height, for example 960 px on a 1920 px tall
        // screen.
        et_work_publish.setMaxHeight(ScreenUtils.getScreenHeight(this) / 2)
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_team_homework_publish
    }

    override fun initData() {
    }

    // With text present, returning true consumes the back key so the screen stays and the dialog
    // decides. Otherwise the default handling finishes the activity.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(et_work_publish.text)) {
                showEditTipsDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showEditTipsDialog() {
        PublicEditTipsDialog(this).apply {
            // The dialog is sized to three quarters of the screen width, for example 1080 * 3 / 4
            // = 810 px, and keeps its content height.
            val widthPixels = ScreenUtils.getScreenWidth(this@TeamHomeworkPublishActivity) * 3 / 4
            window?.setLayout(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        }.apply {
            show()

            setonCancelListener {
                dismiss()
            }

            // Exiting finishes without setResult, so the caller gets RESULT_CANCELED and the typed
            // text is dropped.
            setOnExitListener {
                dismiss()
                finish()
            }
        }
    }

    companion object {
        /**
         * Every extra key written here must match the key read in initView or the send handler.
         * title and workId matter only when isCreate is false.
         */
        fun createIntent(
            context: Context,
            classroomId: String,
            groupId: String,
            isCreate: Boolean,
            title: String,
            workId: String,
            classId: String,
            courseId: String,
            courseType: String
        ): Intent {
            val intent = Intent(context, TeamHomeworkPublishActivity::class.java)
            intent.putExtra("classroomId", classroomId)
            intent.putExtra("groupId", groupId)
            intent.putExtra("isCreate", isCreate)
            intent.putExtra("title", title)
            intent.putExtra("workId", workId)
            intent.putExtra("classId", classId)
            intent.putExtra("courseId", courseId)
            intent.putExtra("courseType", courseType)

            return intent
        }
    }
}
