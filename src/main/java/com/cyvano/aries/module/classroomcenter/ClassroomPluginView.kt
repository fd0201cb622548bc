/*
 * Shows classroom plugin menu entries in a four-column grid and turns each tapped entry's action
 * string into a dialog, an activity launch or a classroom-detail request. attachFragment has to
 * run before any tap is handled. It stores the host fragment, whose child fragment manager and
 * arguments the handlers read, and gets the activity-scoped ClassroomViewMode, whose
 * collapsePlugins LiveData fills the grid through a forever observer. The "more" entry opens a
 * bottom sheet that gets the same listener, so entries there behave the same and the sheet closes
 * after the tap. The observer is removed when the view leaves the window.
 */
package com.cyvano.aries.module.classroomcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.chat.activity.VoteListTabActivity
import com.aries.chat.fragment.RollCallDialogFragment
import com.aries.chat.fragment.RollCallGroupDialogFragment
import com.aries.chat.model.ClassroomDetail
import com.aries.chat.model.PluginMenuBean
import com.aries.chat.service.ChatApi
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.activity.ClassroomDocumentActivity
import com.cyvano.aries.module.classroomcenter.activity.ScoreBoardActivity
import com.cyvano.aries.module.classroomcenter.activity.TeamHomeworkSelectActivity
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsLightActivity
import com.zhu.common.signin.activity.SignInPublishTabActivity
import com.dordenex.applib.util.ToastUtils
import com.dordenex.tcc.manager.CloudClassManager as TCCCloudClassManager
import com.dordenex.zscloudclass.manager.CloudClassManager as ZZCloudClassManager

import io.rong.imlib.RongIMClient

class ClassroomPluginView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val classRoomPluginAdapter = ClassRoomPluginAdapter()
    /**
     * Null until attachFragment, so handlers that read groupId, classroomId or squadId through it
     * pass null if no fragment was attached.
     */
    private var viewMode: ClassroomViewMode? = null;
    /**
     * Built in initListener during init, so it is already set when attachFragment and
     * onDetachedFromWindow use it with !!.
     */
    private var observer: Observer<List<PluginMenuBean>>? = null
    var mFragment: Fragment? = null;
    private var mOnItemClickListener: BaseQuickAdapter.OnItemClickListener? = null;
    /**
     * Replaced by a new instance on each expandPlugin call.
     */
    var classroomPluginBottomFragment: ClassroomPluginBottomFragment? = null;

    init {
        LayoutInflater.from(context).inflate(R.layout.view_classroom_expand_menu, this)
        // Four spans laid out vertically, so nine entries fill rows of 4, 4 and 1.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = classRoomPluginAdapter
        // Also creates the observer that attachFragment registers later.
        initListener()
    }

    private fun initListener() {
        // Shared by the inline grid and the expanded bottom sheet, so the item is read from the clicked adapter
        mOnItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val pluginMenuBean = adapter.data[position] as PluginMenuBean
            // An action that matches no branch does nothing here but still reaches the bottom
            // sheet check below.
            when (pluginMenuBean.action) {
                "onRollCallClick" -> {
                    val bundle = Bundle()
                    bundle.putString("uid", RongIMClient.getInstance().currentUserId)
                    bundle.putString("groupId", this.viewMode?.groupId)
                    val dialogFragment = RollCallDialogFragment()
                    dialogFragment.arguments = bundle
                    // The dialog is shown on the host fragment's child fragment manager, so it
                    // follows that fragment's lifecycle.
                    dialogFragment.show(mFragment?.childFragmentManager!!, "rollcall")
                }
                "onVoteClick" -> {
                    val intent = Intent(this.context, VoteListTabActivity::class.java)
                    intent.putExtra("groupIds", this.viewMode?.groupId)
                    intent.putExtra("uuid", UserManager.getInstance().uid)
                    intent.putExtra("vote_create_no_save_type", 1);
                    this.context.startActivity(intent)
                }
                "onSignClick" -> {
                    this.context.startActivity(SignInPublishTabActivity.createIntent(this.context, this.viewMode?.groupId))
                }
                "onCustomClick" -> {
                    val type = pluginMenuBean.type
                    val moduleUrl = pluginMenuBean.moduleUrl
                    when (type) {
                        // Types 8, 10 and 11 open moduleUrl in an HTML activity with the entry
                        // name as title; types other than these and 9 do nothing.
                        8, 10, 11 -> {
                            AManager.getInstance().startHtmlActivity(mFragment?.activity!!, moduleUrl, pluginMenuBean.name, false)
                        }
                        9 -> {
                            val moduleId = pluginMenuBean.moduleId;
                            // Sends the module message through the view model's chat presenter; if
                            // the presenter is null, nothing is sent.
                            this.viewMode?.chatPresenter?.sendmodulemsg(moduleId, viewMode?.groupId)
                        }
                    }
                }
                "onMoreClick" -> {
                    // DialogFragment.show commits its transaction asynchronously, so the new sheet
                    // is not yet visible when the check below runs and stays open.
                    this.expandPlugin()
                }
                "onScoreClick" -> {
                    mFragment?.let {
                        // classRoomId and groupId come from the fragment's arguments rather than
                        // the view model; a null squadId becomes an empty string.
                        it.startActivity(ScoreBoardActivity.createIntent(it.context!!, true, true, true, it.arguments?.getString("classRoomId")!!, it.arguments?.getString("groupId")!!, this.viewMode?.squadId
                                ?: ""))
                    }
                }
                "onVideoClick" -> {
                    StudyDetailsLightActivity.startAction(this.context, this.viewMode?.classroomId)
                }
                "onStreamPushClick" -> {
                    // The classroom detail is fetched first to choose the platform: serverType 1
                    // uses the TCC manager, any other value or a null detail uses the ZZ manager.
                    HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<ClassroomDetail>() {
                        override fun onSuccess(t: ClassroomDetail?) {
                            val isTccPlatform = t?.tblClassRoomOpenDto?.serverType == 1;
                            if (isTccPlatform) {
                                TCCCloudClassManager.lunchTeacherPublish(mFragment?.context!!, true, mFragment!!.arguments!!.getString("classRoomId")!!)
                            } else {
                                ZZCloudClassManager.lunchTeacherPublish(mFragment?.context!!, true, mFragment!!.arguments!!.getString("classRoomId")!!)
                            }
                        }
                    }).classRoomDetail(UserManager.getInstance().uid, this.mFragment!!.arguments!!.getString("classRoomId")!!);
                }
                "onAudioPushClick" -> {
                    HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<ClassroomDetail>() {
                        override fun onSuccess(t: ClassroomDetail?) {
                            // Status is checked as "2", then "3", then "1"; any other status or a
                            // null detail shows nothing.
                            if (t?.tblClassRoomOpenDto?.status == "2") {
                                ToastUtils.showShort("课堂未开始")
                                return;
                            }
                            if (t?.tblClassRoomOpenDto?.status == "3") {
                                ToastUtils.showShort("课堂已结束")
                                return;
                            }

                            if (t?.tblClassRoomOpenDto?.status == "1") {
                                val builder = AlertDialog.Builder(mFragment!!.requireActivity())
                                        .setTitle("录音提醒")
                                        .setMessage("使用手机作为收音设备时，请将现场其他打开数字课堂的设备的麦克风关闭，否则会影响录制效果，产生回音。")
                                        .setPositiveButton("确定"
                                        ) { _, _ ->
                                            val isTccPlatform = t?.tblClassRoomOpenDto?.serverType == 1;
                                            if (isTccPlatform) {
                                                TCCCloudClassManager.lunchTeacherPublish(mFragment?.context!!, true, mFragment!!.arguments!!.getString("classRoomId")!!, publishType = "2")
                                            }
                                        }
                                        .setNegativeButton("取消", null)
                                val dialog = builder.create()
                                dialog.show();
                                val window = dialog.window
                                // Fixes the dialog width at 350 dp converted to pixels and lets
                                // the height wrap; at density 2 that is about 700 px.
                                window!!.setLayout(DensityUtil.dip2px(350F), ViewGroup.LayoutParams.WRAP_CONTENT)
                            }
                        }
                    }).classRoomDetail(UserManager.getInstance().uid, this.mFragment!!.arguments!!.getString("classRoomId")!!);
                }
                "onRollCallGroupClick" -> {
                    val bundle = Bundle()
                    bundle.putString("uid", RongIMClient.getInstance().currentUserId)
                    bundle.putString("groupId", this.viewMode?.groupId)
                    // Unlike the plain roll call above, this dialog also gets a classroom flag and
                    // the classroomId.
                    bundle.putBoolean("classroom", true)
                    bundle.putString("classroomId", this.viewMode?.classroomId)
                    val dialogFragment = RollCallGroupDialogFragment()
                    dialogFragment.arguments = bundle
                    dialogFragment.show(mFragment?.childFragmentManager!!, "dialog")
                }
                "onMediaClick" -> {
                    mFragment?.let {
                        // isCoach defaults to false, and the strings may be null here, while the
                        // homework branch below needs all five strings to be non-null.
                        it.startActivity(ClassroomDocumentActivity.createIntent(it.context!!, it.arguments?.getBoolean("isCoach", false), it.arguments?.getString("classRoomId"), it.arguments?.getString("groupId")))
                    }
                }
                "onWorkClick" -> {
                    mFragment?.let {
                        it.startActivity(TeamHomeworkSelectActivity.createIntent(it.context!!, it.arguments?.getString("classRoomId")!!, it.arguments?.getString("groupId")!!, it.arguments?.getString("classId")!!, it.arguments?.getString("courseId")!!, it.arguments?.getString("courseType")!!))
                    }
                }
            }
            // Runs after every branch, so a tap inside the sheet closes it; a tap in the inline
            // grid closes it only if a sheet is showing.
            if (this.classroomPluginBottomFragment?.isVisible == true) {
                this.classroomPluginBottomFragment?.dismiss();
            }
        }
        classRoomPluginAdapter.setOnItemClickListener(mOnItemClickListener)
        observer = Observer {
            // Each emission replaces the adapter's whole list.
            classRoomPluginAdapter.setNewData(it)
        }
    }

    fun attachFragment(fragment: Fragment?) {
        this.mFragment = fragment;
        // The view model is scoped to the fragment's activity, so views attached to fragments of
        // the same activity share one ClassroomViewMode.
        viewMode = ViewModelProviders.of(fragment?.activity!!).get(ClassroomViewMode::class.java)
        // observeForever ignores lifecycle, so updates keep arriving until onDetachedFromWindow
        // removes the observer.
        this.viewMode?.collapsePlugins?.observeForever(observer!!)
    }

    private fun expandPlugin() {
        classroomPluginBottomFragment = ClassroomPluginBottomFragment();
        // The sheet reuses the shared listener, so its items dispatch through the same action
        // branches.
        classroomPluginBottomFragment?.setOnItemClickListener(mOnItemClickListener);
        classroomPluginBottomFragment?.show(mFragment?.childFragmentManager!!, "plugin");
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // If attachFragment never ran, viewMode is null and nothing is removed.
        viewMode?.collapsePlugins?.removeObserver(observer!!)
    }
}
