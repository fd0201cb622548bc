/*
 * Shows a paged list of course notes, loading each page through HomeCoursePresenter from one of
 * two endpoints chosen by the "fromOrgnize" argument. A second call then fills in the raise,
 * comment and collection state of that page before it goes to fillLoadData. Paging uses a cursor:
 * lastId is reset to 0 on refresh, takes the server's nextId after each page, and a nextId of -1
 * turns load-more off. Raise and collect taps call the presenter and, on SUCCESS, flip the bean's
 * flag locally and redraw its row. A refresh is triggered by an OK return from the detail screen,
 * by login events, and by a sort change once loading has begun.
 */
package com.cyvano.aries.module.newaries.fragment.home_course

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.idea.activity.SquareIdeaDetailsActivity
import com.cyvano.aries.module.idea.bean.IdeaDynamicData
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListImageShowAdapter
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.utils.audio.AudioPlayManagerPro
import com.lantalio.common.util.base.MessageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.example.util.CollectionsUtil

class StudentsNoteListFragment :
    CommBaseListFragment<HomeCourseDataBean.CoursePreviewNoteBean, NoteListImageShowAdapter>() {

    /**
     * Read from arguments in initView and sent only to the island endpoint; updateSortType can
     * change it later.
     */
    var sortType = 0
    private val JUMP_DETAIL_REQUEST_CODE = 6666
    /**
     * Paging cursor: 0 asks for the first page, and afterwards it holds the nextId of the last
     * page received.
     */
    var lastId = 0
    /**
     * Becomes true on the first loadData call, so updateSortType does not start a load before the
     * list has loaded once.
     */
    var dataLoaded = false

    override fun createAdapter(): NoteListImageShowAdapter {
        return NoteListImageShowAdapter(R.layout.item_fragment_notelist)
    }

    override fun initView() {
        sortType = arguments?.getInt("sortType") ?: 0
        mRecyclerView.setBackgroundColor(resources.getColor(R.color.color_f5f9fa))

    }

    override fun initListener() {
        super.initListener()
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Any of these four views opens the note author's home page using createPersonUid.
                R.id.tv_user_name, R.id.civ_head_portrait, R.id.iv_user, R.id.tv_compony_name -> {
                    AManager.getInstance().startUserHomePage(
                        activity as Context,
                        mAdapter.getItem(position)!!.createPersonUid, true
                    )
                }
                R.id.ll_collect, R.id.iv_collect -> {
                    // A guest's tap opens the login screen instead of sending a request, and the
                    // item stays unchanged.
                    if (!UserManager.getInstance().isLogin()) {
                        AManager.getInstance().startLoginActivity(context, "")
                        return@setOnItemChildClickListener
                    }
                    // The current isCollection value is passed so that doCollect can choose
                    // between cancelling and collecting.
                    doCollect(position, mAdapter.getItem(position)!!.isCollection)

                }
                R.id.ll_raise -> {
                    if (!UserManager.getInstance().isLogin()) {
                        AManager.getInstance().startLoginActivity(context, "")
                        return@setOnItemChildClickListener
                    }
                    doRaise(position, mAdapter.getItem(position)!!.isRaise)
                }
                else -> {
                }
            }
        }

        // Opens the idea detail screen for a result; an OK result triggers refreshData in
        // onActivityResult, so changes made there show up here.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity as Context, SquareIdeaDetailsActivity::class.java)
            intent.putExtra(
                "INTENT_EXTRA_IDEA_DETAIL_ID",
                mAdapter.getItem(position)?.getIdeaId()
            )
            intent.putExtra("INTENT_EXTRA_IDEA_NOTE_TYPE", 1)
            intent.putExtra("INTENT_EXTRA_FROM_HOME_ORGNIZE", true)
            startActivityForResult(intent, JUMP_DETAIL_REQUEST_CODE)
        }
    }

    private fun doRaise(position: Int, isPraise: Boolean) {
        // "2" cancels the raise, "1" raises
        val bean: HomeCourseDataBean.CoursePreviewNoteBean = mAdapter.getItem(position)!!
        mPresenter.raiseIdea(
            bean.ideaId,
            if (isPraise) "2" else "1"
        ) { basePresenterResultBaseEntity ->
            if (basePresenterResultBaseEntity != null && basePresenterResultBaseEntity.rt != null && "SUCCESS" == basePresenterResultBaseEntity.status) {
                // On SUCCESS the count moves by one; for example, raiseCount 5 with isPraise true
                // becomes 4, and isRaise becomes false.
                if (isPraise) {
                    bean.raiseCount = bean.raiseCount - 1
                    showToast(R.string.discovery_good_false)
                } else {
                    bean.raiseCount = bean.raiseCount + 1
                    showToast(R.string.discovery_good_success)
                }
                bean.isRaise = !isPraise
                // The row is found again by identity because the list may have changed while the
                // request was in flight; if the bean is gone, no row is redrawn.
                val index = mAdapter.data.indexOfFirst { it === bean }
                if (index >= 0) mAdapter.notifyItemChanged(index)
            } else if (basePresenterResultBaseEntity != null && basePresenterResultBaseEntity.rt != null && "TOAST" == basePresenterResultBaseEntity.status) {
                ToastUtils.show(
                    activity as Context, basePresenterResultBaseEntity.message, Toast.LENGTH_SHORT
                )
            }
        }
    }

    /**
     * Follows the same flow as doRaise, but the mode is an Int and no counter changes.
     */
    private fun doCollect(position: Int, isCollected: Boolean) {
        // 2 cancels the collection, 1 collects
        val bean: HomeCourseDataBean.CoursePreviewNoteBean = mAdapter.getItem(position)!!
        mPresenter.collectIdea(
            bean.ideaId,
            if (isCollected) 2 else 1
        ) { basePresenterResultBaseEntity ->
            if (basePresenterResultBaseEntity != null && basePresenterResultBaseEntity.rt != null && "SUCCESS" == basePresenterResultBaseEntity.status) {
                if (isCollected) {
                    showToast(R.string.collect_cancel)
                } else {
                    showToast(R.string.collect_success)
                }
                bean.isCollection = !isCollected
                val index = mAdapter.data.indexOfFirst { it === bean }
                if (index >= 0) mAdapter.notifyItemChanged(index)
            } else if (basePresenterResultBaseEntity != null && basePresenterResultBaseEntity.rt != null && "TOAST" == basePresenterResultBaseEntity.status) {
                ToastUtils.show(
                    activity as Context, basePresenterResultBaseEntity.message, Toast.LENGTH_SHORT
                )
            }
        }
    }

    override fun refreshData() {
        // Resets both the cursor and the base class's page number before loading again.
        lastId = 0
        currPageNum = 1
        loadData()

    }

    /**
     * Created on first use; when onDestroy is the first access, it creates the presenter just to
     * destroy it.
     */
    private val mPresenter by lazy {
        HomeCoursePresenter()
    }

    private fun loadData() {
        dataLoaded = true
        // A missing "fromOrgnize" key gives false; if arguments is null, the !! below throws.
        val isOrgnizeNote = arguments?.getBoolean("fromOrgnize", false)
        if (isOrgnizeNote!!) {
            // Missing string arguments become empty strings; the literal 2 and the cursor are
            // passed unchanged.
            mPresenter.getNoteIslandList(arguments?.getString("saasCompanyId") ?: "",
                arguments?.getString("courseId") ?: "",
                arguments?.getString("courseType") ?: "",
                2,
                lastId,
                sortType,
                { it ->
                    if (it == null || it.rt == null || "SUCCESS" != it.status || (it.rt as HomeCourseDataBean.OrnizeNoteIslandListData).getData() == null) {
                        // On failure, the progress dialog is dismissed, load-more is ended and the
                        // refresh spinner stops, so the list is not left waiting.
                        pd?.dismiss()
                        mAdapter.loadMoreEnd()
                        mRefreshLayout?.isRefreshing = false
                        if (it != null && it.rt != null && "TOAST" == it.status) {
                            ToastUtils.show(
                                activity as Context, it.message, Toast.LENGTH_SHORT
                            )
                        }
                    } else {
                        // The page goes on to fetch its dynamic data, and the cursor moves forward
                        // at once, before that second call returns.
                        getIdeaDynamicData((it.rt as HomeCourseDataBean.OrnizeNoteIslandListData).getData())
                        lastId = (it.rt as HomeCourseDataBean.OrnizeNoteIslandListData).nextId
                        // A nextId of -1 marks the last page, so no more load-more requests are
                        // made.
                        if ((it.rt as HomeCourseDataBean.OrnizeNoteIslandListData).nextId == -1) {
                            mAdapter.setEnableLoadMore(false)
                        }
                    }
                })
        } else {
            // This endpoint takes no company id and no sortType, so a sort change here only
            // reloads the same order.
            mPresenter.getMoreNoteList(arguments?.getString("courseId") ?: "",
                arguments?.getString("courseType") ?: "",
                2,
                lastId,
                { it ->
                    if (it == null || it.rt == null || "SUCCESS" != it.status || it.rt.data == null) {
                        pd?.dismiss()
                        mAdapter.loadMoreEnd()
                        mRefreshLayout?.isRefreshing = false
                        if (it != null && it.rt != null && "TOAST" == it.status) {
                            ToastUtils.show(
                                activity as Context, it.message, Toast.LENGTH_SHORT
                            )
                        }
                    } else {
                        getIdeaDynamicData(it.rt.data)
                        lastId = it.rt.nextId
                        if (it.rt.nextId == -1) {
                            mAdapter.setEnableLoadMore(false)
                        }
                    }
                })
        }
    }

    /**
     * 新老接口都有四种变量，需要再次获取
     * @param ideas
     */
    private fun getIdeaDynamicData(ideas: List<HomeCourseDataBean.CoursePreviewNoteBean>) {
        // Joins the ids with commas; for example, ids 11, 12 and 13 give "11,12,13", and a null id
        // is written as "null".
        val builder = StringBuilder("")
        val len = ideas.size
        for (index in 0 until len) {
            val id: String? = ideas.get(index).ideaId
            if (index == ideas.size - 1) {
                builder.append(id)
            } else {
                builder.append(id).append(",")
            }
        }
        //未获取到任何的笔记内容
        if (ideas.size == 0) {
            fillLoadData(ideas)
            return
        }
        if (mResultListener != null) {
            // Fires for every non-empty page, later pages included, with the createTime of that
            // page's first note.
            mResultListener!!.onFirstTimeResult(ideas.get(0).createTime)
        }
        // fillLoadData runs whatever the result, so the page is always shown; if the call fails,
        // the beans keep the values from the list endpoint.
        mPresenter.getNoteListDynamicData(builder.toString()) { it ->
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                val dataList = (it.rt as IdeaDynamicData.RT).showList
                if (!CollectionsUtil.isListEmpty(dataList)) {
                    loop@ for (bean in ideas) {
                        for (d in dataList) {
                            // Matches on the string form of the id; the labelled continue moves to
                            // the next bean after its first match.
                            if (TextUtils.equals(d.ideaId.toString(), bean.getIdeaId())) {
                                setDynamicData(bean, d)
                                continue@loop
                            }
                        }
                    }
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(
                    activity as Context, it.message, Toast.LENGTH_SHORT
                )
            }
            fillLoadData(ideas)
        }
    }

    private fun setDynamicData(
        staticBean: HomeCourseDataBean.CoursePreviewNoteBean?,
        dynamicBean: IdeaDynamicData.RT.IdeaDynamicList?
    ) {
        // If either bean is missing, nothing is copied and the list values stay as they are.
        if (staticBean == null || dynamicBean == null) {
            return
        }
        // Overwrites the four list fields that can change over time with the values from the
        // dynamic endpoint.
        staticBean.isRaise = dynamicBean.isPraise
        staticBean.raiseCount = dynamicBean.praiseNum
        staticBean.commentCount = dynamicBean.commentNum
        staticBean.isCollection = dynamicBean.isCollect
    }


    override fun configListFragment(): ListConfig {
        // Shows a progress dialog while loading and draws empty or error states inside the
        // adapter.
        val builder = ListConfig.Builder().setShowProgressDialog(true).setShowEmptyErrorInAdapter(
            true
        )
        return builder.create()
    }

    protected override fun setLazyMode(): Boolean {
        // Lazy mode comes from "isLazyLoad"; if arguments is null, the !! throws.
        return arguments?.getBoolean("isLazyLoad", false)!!
    }

    override fun loadMoreData() {
        // Load-more uses the same path as refresh, and lastId supplies the position of the next
        // page.
        loadData()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the detail screen refreshes the list; other request codes and
        // results are ignored.
        if (JUMP_DETAIL_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            refreshData()
        }
    }

    /**
     * Lets the host receive the creation time of the first note of each loaded page.
     */
    interface StudentsNoteResultListener {
        fun onFirstTimeResult(firstTimeMillis: Long)
    }

    var mResultListener: StudentsNoteResultListener? = null


    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter when the fragment is destroyed.
        if (mPresenter != null) mPresenter.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops any audio that is playing when the fragment leaves the foreground.
        if (AudioPlayManagerPro.isPlaying()) AudioPlayManagerPro.stopPlay()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowMessageEvent(messageEvent: MessageEvent<*>) {
        val message = messageEvent.message
        // A logout always reloads the list, while a login reloads it only when the event's flag is
        // 1.
        if ("USER_LOGIN_OUT" == message) {
            refreshData()
        } else if ("USER_LOGIN_SUCCESS" == message && messageEvent.flag == 1) {
            refreshData()
        }
    }

    fun updateSortType(sortType: Int) {
        this.sortType = sortType
        // The new sort value is stored either way, but it is sent only on the next load if nothing
        // has loaded yet.
        if (dataLoaded) {
            refreshData()
        }
    }

}
