/*
 * Shows a course's notes as a list, with a header that holds a vertical list of videos plus a
 * notes title and a "more" link. Each refresh sends two independent requests: one fills the header
 * video adapter, the other loads the notes. The notes then go through a second request for their
 * live counts and flags, which are merged into each item before the list is filled. Raise and
 * collect taps send their own requests and flip the local item on success, while login, logout,
 * payment and detail-screen results trigger reloads.
 */
package com.cyvano.aries.module.newaries.fragment.home_course

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.event.PaySuccessEvent
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.idea.activity.SquareIdeaDetailsActivity
import com.cyvano.aries.module.idea.bean.IdeaDynamicData
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListShowAdapter
import com.cyvano.aries.module.newaries.adapter.home_course.SeniorSaidVideoAdapter
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.databean.SeniorSaidVideoListData
import com.cyvano.aries.utils.audio.AudioPlayManagerPro
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.net.netr.bean.BaseEntity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tv.danmaku.ijk.media.example.util.CollectionsUtil

/**
 * 【学霸说】+【笔记】Fragment
 */
class CoursePreviewStudentsFragment : CommBaseListFragment<HomeCourseDataBean.CoursePreviewNoteBean,
        NoteListShowAdapter>() {
    private lateinit var seniorSaidVideoAdapter: SeniorSaidVideoAdapter
    lateinit var rvSpeakVideo: RecyclerView
    lateinit var headView: View

    /**
     * Request code for the note detail screen; onActivityResult reloads the notes only when this
     * code comes back with RESULT_OK.
     */
    private val JUMP_DETAIL_REQUEST_CODE = 6666
    lateinit var tv_note_title: TextView
    lateinit var tv_note_more: TextView
    var pageIndex = 0

    override fun createAdapter(): NoteListShowAdapter {
        return NoteListShowAdapter(R.layout.item_home_square_idea)
    }

    override fun initListener() {
        super.initListener()
        // Item positions here are data indexes, so getItem(position) returns the note itself,
        // while notifyItemChanged later adds one to skip the header row.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // All four views open the creator's home page; the non-null assertion assumes the
                // tapped position still has an item.
                R.id.iv_user_avatar, R.id.iv_user, R.id.tv_user_name, R.id.tv_compony_name -> { //                         头像
                    AManager.getInstance()
                            .startUserHomePage((activity as Context), mAdapter.getItem(position)!!.createPersonUid, true)
                }
                // Raise and collect both send a logged-out user to login instead of making the
                // request.
                R.id.ll_raise -> if (!UserManager.getInstance().isLogin) {
                    AManager.getInstance().startLoginActivity(context, "")
                } else {
                    //                        点赞
                    doRaise(position, mAdapter.getItem(position)!!.isRaise)
                }
                R.id.ll_collect, R.id.iv_collect -> if (!UserManager.getInstance().isLogin) {
                    AManager.getInstance().startLoginActivity(context, "")
                } else {
                    //                        收藏
                    doCollect(position, mAdapter.getItem(position)!!.isCollection)
                }
                else -> {
                }
            }
        }
        // Opens the note detail for the tapped idea with note type 1, started for a result so a
        // RESULT_OK return reloads this list.
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent((activity as Context), SquareIdeaDetailsActivity::class.java)
            val item = mAdapter.getItem(position)
            intent.putExtra("INTENT_EXTRA_IDEA_DETAIL_ID", item?.ideaId)

            intent.putExtra("INTENT_EXTRA_IDEA_NOTE_TYPE", 1)
            startActivityForResult(intent, JUMP_DETAIL_REQUEST_CODE)
        }
    }

    private fun doCollect(position: Int, isCollected: Boolean) {
        // The action code follows the current state: 2 when already collected, 1 when not. Only a
        // SUCCESS reply changes the local item; a TOAST reply shows the server message and leaves
        // the item as it was.
        mPresenter.collectIdea(mAdapter.getItem(position)!!.ideaId, if (isCollected) 2 else 1) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                if (isCollected) {
                    showToast(R.string.collect_cancel)
                } else {
                    showToast(R.string.collect_success)
                }
                val item = mAdapter.getItem(position)
                item!!.isCollection = !isCollected
                // The header takes adapter position 0, so data index 3 is redrawn at adapter
                // position 4.
                mAdapter.notifyItemChanged(position + 1)
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity as Context, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun doRaise(position: Int, isPraise: Boolean) {
        // Works like doCollect but sends the code as a string and also moves the count by one. For
        // example, raiseCount 5 with isPraise false becomes 6 and isRaise becomes true.
        mPresenter.raiseIdea(mAdapter.getItem(position)!!.ideaId, if (isPraise) "2" else "1") { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val item = mAdapter.getItem(position)
                if (isPraise) {
                    item!!.raiseCount = item.raiseCount - 1
                    showToast(R.string.discovery_good_false)
                } else {
                    item!!.raiseCount = item.raiseCount + 1
                    showToast(R.string.discovery_good_success)
                }
                item.isRaise = !isPraise
                mAdapter.notifyItemChanged(position + 1)
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity as Context, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun initView() {
        // Inflated against the RecyclerView without attaching, so the header gets layout params
        // from that parent, and the adapter adds it as a row.
        headView = layoutInflater.inflate(R.layout.header_course_preview_students, mRecyclerView as ViewGroup, false)
        initHead(headView)
        // The header stays visible together with the empty view. Load more is off because
        // configListFragment asks for one page of Int.MAX_VALUE items.
        mAdapter.setHeaderAndEmpty(true)
        mAdapter.setHeaderView(headView)
        mAdapter.setEnableLoadMore(false)
    }


    private fun initHead(headView: View?) {
        // The courseId argument goes through ViewUtils.getContent before it reaches the video
        // adapter, which uses it as its only constructor argument.
        val isNull: String = ViewUtils.getContent(arguments?.getString("courseId"))
        seniorSaidVideoAdapter = SeniorSaidVideoAdapter(isNull)


        rvSpeakVideo = headView!!.findViewById(R.id.rv_speak_video)
        rvSpeakVideo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvSpeakVideo.adapter = seniorSaidVideoAdapter

        tv_note_title = headView.findViewById(R.id.tv_note_title)
        tv_note_more = headView.findViewById(R.id.tv_note_more)

        tv_note_more.setOnClickListener {
            // Opens AssembleFragmentActivity hosting StudentsNoteListFragment and passes on the
            // same courseId and courseType arguments; context!! throws if the fragment is
            // detached.
            AssembleFragmentActivity.startForJava(this@CoursePreviewStudentsFragment.context!!,
                    "更多笔记",
                    StudentsNoteListFragment::class.java,
                    Pair("courseId", arguments?.getString("courseId")),
                    Pair("courseType", arguments?.getString("courseType")))
        }

    }

    override fun refreshData() {
        // A missing courseId is sent as an empty string here. The video reply only updates the
        // header adapter and does not wait for or affect the notes request that follows.
        mPresenter.getSeniorSaidVideoList(arguments?.getString("courseId")
                ?: "", 1, -1, 0) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                seniorSaidVideoAdapter.setNewData((entity.rt as SeniorSaidVideoListData).data)
            }
        }
        loadListData()
    }

    private fun loadListData() {
        // Unlike the video request, a missing courseId throws here because of the !! assertion. On
        // failure the refresh indicator is stopped directly; on success the list is filled later
        // in getIdeaDynamicData.
        mPresenter.getMoreNoteList(arguments?.getString("courseId")!!, arguments?.getString("courseType")
                ?: "", 1, 0) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val ideas = (entity.rt as HomeCourseDataBean.CoursePreviewNoteListData).data
                getIdeaDynamicData(ideas)
            } else {
                mRefreshLayout.isRefreshing = false
                if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                    ToastUtils.show((activity as Context),
                            entity.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }


    override fun loadMoreData() {

    }

    private fun getIdeaDynamicData(ideas: List<HomeCourseDataBean.CoursePreviewNoteBean>) {
        // Joins the idea ids with commas and no trailing comma, so ids 12, 15 and 20 become
        // "12,15,20".
        val buffer = StringBuilder("")
        for (i in ideas.indices) {
            val ideaId = ideas[i].ideaId
            if (i == ideas.size - 1) {
                buffer.append(ideaId)


            } else {
                buffer.append(ideaId).append(",")
            }

        }
        // An empty result hides the notes title and "more" link and fills the list without the
        // second request.
        if (ideas.size == 0) {
            tv_note_title.visibility = View.GONE
            tv_note_more.visibility = View.GONE
            fillLoadData(ideas)
            return
        }

        mPresenter.getNoteListDynamicData(buffer.toString()) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                // Each note is matched to the first dynamic entry whose ideaId, turned into a
                // string, equals the note's ideaId. Notes without a match keep the values from the
                // first request.
                val showList = (entity.rt as IdeaDynamicData.RT).showList
                if (!CollectionsUtil.isListEmpty(showList)) {
                    val staticIterator = ideas.iterator()
                    while (staticIterator.hasNext()) {
                        val staticBean = staticIterator.next()
                        val dynamicIterator = showList.iterator()
                        while (dynamicIterator.hasNext()) {
                            val dynamicBean = dynamicIterator.next()
                            if (TextUtils.equals(dynamicBean.ideaId.toString() + "", staticBean.ideaId)) {
                                setDynamicData(staticBean, dynamicBean)
                                break
                            }
                        }
                    }
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show((activity as Context),
                        entity.message, Toast.LENGTH_SHORT)
            }
            // This runs whether or not the dynamic request succeeded, so a failed or TOAST reply
            // still shows the notes with their values from the first request.
            if (ideas.size > 0) {
                tv_note_title.visibility = View.VISIBLE
                tv_note_more.visibility = View.VISIBLE

            } else {
                tv_note_title.visibility = View.GONE
                tv_note_more.visibility = View.GONE

            }
            fillLoadData(ideas)
        }
    }

    /**
     * Copies the raise flag and count, the comment count and the collect flag; a null on either
     * side leaves the note unchanged.
     */
    private fun setDynamicData(staticBean: HomeCourseDataBean.CoursePreviewNoteBean?, dynamicBean: IdeaDynamicData.RT.IdeaDynamicList?) {
        if (staticBean == null || dynamicBean == null) {
            return
        }
        staticBean.isRaise = dynamicBean.isPraise
        staticBean.raiseCount = dynamicBean.praiseNum
        staticBean.commentCount = dynamicBean.commentNum
        staticBean.isCollection = dynamicBean.isCollect
    }

    /**
     * A successful payment reloads both the header videos and the notes on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        refreshData()
    }

    override fun setLazyMode(): Boolean {
        return true
    }

    override fun configListFragment(): ListConfig {
        // The progress dialog is off, and empty or error states are not shown inside the adapter.
        return ListConfig.Builder()
                .setShowProgressDialog(false)
                .setFirstPageSize(Int.MAX_VALUE)
                .setShowEmptyErrorInAdapter(false)
                .create()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (JUMP_DETAIL_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            loadListData()
        }
    }

    /**
     * Created on first use; calling destroy in onDestroy also creates it if no request ever ran.
     */
    private val mPresenter: HomeCoursePresenter by lazy { HomeCoursePresenter() }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowMessageEvent(messageEvent: MessageEvent<*>) {
        // Logout always reloads the notes; a login success reloads them only when the event flag
        // is 1.
        when (messageEvent.message) {
            "USER_LOGIN_OUT" -> loadListData()
            "USER_LOGIN_SUCCESS" -> if (messageEvent.flag == 1) {
                loadListData()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback through AudioPlayManagerPro is stopped whenever the fragment pauses, so audio
        // does not keep playing after leaving the screen.
        if (AudioPlayManagerPro.isPlaying()) {
            AudioPlayManagerPro.stopPlay()
        }
    }


}
