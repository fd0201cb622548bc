/*
 * Binds a classroom's after-class list (assignments, questionnaires, and image, video, file and
 * HTML materials) into a multi-type list. It picks the layout by each item's itemType and parses
 * the item's data JSON into the matching bean on every bind. The coachIdentity flag decides what
 * each row offers: coaches get submission counts, edit, statistics and share buttons, and a
 * long-press popup that withdraws the item, while other users see their own submission state and
 * have their material views reported. Clicks go through a lazily built CommonClassroomPresenter,
 * whose preview responses supply the share title, description and icon used when opening pages or
 * the share dialog. After a questionnaire is published or withdrawn, the host is asked through
 * mResultListener to refresh; withdrawn assignments and materials are removed from the list
 * directly.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.aries.chat.manager.ChatManager
import com.aries.chat.model.ClassroomAfterList
import com.aries.chat.model.QuestionnareListBean
import com.aries.chat.model.TeamworkDetailsBean
import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.GsonUtil
import com.aries.common.util.ScreenUtils
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import com.cyvano.aries.module.classroomcenter.view.ClassroomMessagePopupWindow
import com.cyvano.aries.module.common.activity.ClassPhotoImageActivity
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.module.share.ShareUtil
import com.cyvano.aries.utils.MeasureTempViewUtils
import com.cyvano.aries.utils.visible
import com.lantalio.net.netr.bean.BaseEntity

//课后提交
class ClassroomAfterAdapter(val coachIdentity: Boolean, val groupId: String, val mClassRoomId: String) :
        BaseMultiItemQuickAdapter<ClassroomAfterList.ClassroomAfterInfo, BaseViewHolder>(null) {
    /**
     * Holds the ShareUtil built by the latest doShare call; each share replaces it.
     */
    var shareUtil: ShareUtil? = null
    /**
     * Assigned on the first long press in showPopupMenu, so code that runs before that must check
     * isInitialized, as the popup's own callback does.
     */
    lateinit var popupWindow: PopupWindow

    /**
     * Built on first use by casting the adapter's context, so the list must be shown inside a
     * FragmentActivity. Being lazy, it is only created after the adapter has been given a context.
     */
    private val mPresenter: CommonClassroomPresenter by lazy {
        CommonClassroomPresenter(mContext as FragmentActivity)
    }

    /**
     * Each code registered here has a matching branch in convert. A row whose itemType is not
     * among these six has no registered layout.
     */
    init {
        addItemType(5, R.layout.item_classroom_teamwork_list)
        addItemType(11, R.layout.item_classroom_questionnare_compose)
        addItemType(786438, R.layout.item_classroom_process_image)
        addItemType(786439, R.layout.item_classroom_process_video)
        addItemType(786437, R.layout.item_classroom_file)
        addItemType(786440, R.layout.item_classroom_media_html)
    }

    /**
     * Called for every row as it is bound or rebound. Listeners and texts are set again each time
     * because views are reused across rows of the same type.
     */
    override fun convert(helper: BaseViewHolder?, item: ClassroomAfterList.ClassroomAfterInfo?) {
        // Stays empty when itemType matches no branch. In the media branches it becomes the string
        // "null" if the data could not be parsed, because toString is called on a null id.
        var itemId: String? = ""
        when (item?.itemType) {
            //作业
            5 -> {
                // The bean is re-parsed from the raw data string on every bind, so nothing parsed
                // is kept between binds.
                val data: TeamworkDetailsBean = GsonUtil.parseJsonToBean(item?.data.toString(), TeamworkDetailsBean::class.java)
                itemId = data.workId
                val tvTime = helper?.getView<TextView>(com.lantalio.audio.R.id.tv_time)
                val tvTitle = helper?.getView<TextView>(com.necer.R.id.tv_title)
                val tvCommitWay = helper?.getView<TextView>(R.id.tv_commit_way)
                val tvCommitHaveCommit = helper?.getView<TextView>(R.id.tv_commit_status)
                val tvCommitNum = helper?.getView<TextView>(R.id.tv_commit_statistics)
                //作业添加创建时间
                tvTime?.text = DateUtils.getFormatTimeByYearOrDay2(data.createTime)
                tvTitle?.text = data.title
                // Maps submitWay 1 to 4 onto its label. Any other value leaves the text from a
                // previously bound row untouched.
                if (data.submitWay == 1) {
                    tvCommitWay?.text = "班级提交"
                } else if (data.submitWay == 2) {
                    tvCommitWay?.text = "小组-组长提交"
                } else if (data.submitWay == 3) {
                    tvCommitWay?.text = "小组-成员提交"
                } else if (data.submitWay == 4) {
                    tvCommitWay?.text = "个人提交"
                }
                helper?.setText(R.id.iv_type_name, data.showScopeName)
                helper?.getView<ImageView>(R.id.iv_type_icon)?.let {
                    Glide.with(mContext).load(data.showScopeIcon).into(it)
                }

                // Coaches see three counts (uncorrected, submitted, not submitted) and no personal
                // status badge. Students see two counts plus a badge showing whether they
                // themselves submitted.
                if (coachIdentity) {
                    //教练
                    //设置未交数量
                    tvCommitNum?.text = "未批：" + data.noCorrectNum + "   已交：" + data.commitNum + "   未交：" + data.noCommitNum
                    tvCommitHaveCommit?.visibility = View.GONE
                } else {
                    //学生
                    tvCommitNum?.text = "已交：" + data.commitNum + "   未交：" + data.noCommitNum
                    tvCommitHaveCommit?.visibility = View.VISIBLE
                    if (data.haveCommit) {
                        tvCommitHaveCommit?.text = "已提交"
                        tvCommitHaveCommit?.background = mContext.resources.getDrawable(R.drawable.bg_radius12_ffa421_25)
                    } else {
                        tvCommitHaveCommit?.text = "未提交"
                        tvCommitHaveCommit?.background = mContext.resources.getDrawable(R.drawable.shape_59adf7_12_solid)
                    }

                }

                // Opens the assignment's skipH5Url2 page for every user, whatever their role.
                helper?.itemView.let {
                    it?.setOnClickListener {
                        UserManager.getInstance().companyId
                        AManager.getInstance().startHtmlActivity(mContext, data.skipH5Url2, "课堂教学", false)
                    }
                }
            }
            //问卷调查
            11 -> {
                val data: QuestionnareListBean = GsonUtil.parseJsonToBean(item?.data.toString(), QuestionnareListBean::class.java)
                itemId = data.id
                // An unpublished questionnaire shows only its title and a publish button; the
                // published layout is hidden.
                if (data.isPublish() == 0) {
                    //未发布隐藏已发布布局
                    helper?.getView<View>(R.id.layout_questionnare_unpublish)?.visibility = View.VISIBLE
                    helper?.getView<View>(R.id.layout_questionnare)?.visibility = View.GONE
                    // Clears any row click left on this reused view by a published questionnaire,
                    // so tapping an unpublished row does nothing.
                    helper?.itemView?.setOnClickListener(null)
                    //标题
                    helper?.getView<View>(R.id.layout_questionnare_unpublish)?.findViewById<TextView>(com.necer.R.id.tv_title)?.text = data.title
                    //发布
                    helper?.getView<View>(R.id.tv_publish)?.setOnClickListener {
                        // Publishes with flag 1 (deleteAction uses 0 to withdraw). Only a SUCCESS
                        // status triggers a refresh, and only when the host has set
                        // mResultListener.
                        mPresenter.publishQuestionnare(data.id.toString(), 1) {
                            if (it?.status == "SUCCESS") {
                                mResultListener?.run {
                                    onRefreshHeadList()
                                }
                            }
                        }
                    }
                } else {
                    helper?.getView<View>(R.id.layout_questionnare)?.visibility = View.VISIBLE
                    helper?.getView<View>(R.id.layout_questionnare_unpublish)?.visibility = View.GONE
                    val tvStatus = helper?.getView<TextView>(R.id.tv_commit_status)
                    //问卷状态
                    if (coachIdentity) {
                        // For coaches a status of 2 shows the ended badge and every other status
                        // shows the collecting badge. Students instead see whether they have
                        // submitted.
                        if (data.status == 2) {
                            tvStatus?.text = "已结束"
                            tvStatus?.background = (mContext.resources.getDrawable(R.drawable.shape_gray_12))
                        } else {
                            tvStatus?.text = "收集中"
                            tvStatus?.background = mContext.resources.getDrawable(R.drawable.shape_59adf7_12_solid)
                        }
                    } else {
                        if (data.haveCommit) {
                            tvStatus?.text = "已提交"
                            tvStatus?.background = mContext.resources.getDrawable(R.drawable.bg_radius12_ffa421_25)
                        } else {
                            tvStatus?.text = "未提交"
                            tvStatus?.background = mContext.resources.getDrawable(R.drawable.shape_59adf7_12_solid)
                        }
                    }
                    // BaseViewHolder.setGone shows the view when the flag is true, so these three
                    // buttons are visible only to coaches.
                    helper?.setGone(R.id.tv_edit_questionnare, coachIdentity)
                    helper?.setGone(R.id.tv_data_questionnare, coachIdentity)
                    helper?.setGone(R.id.tv_share_questionnare, coachIdentity)
                    if (coachIdentity) {
                        helper?.getView<View>(R.id.tv_edit_questionnare)?.setOnClickListener {
                            mContext.startActivity(
                                HtmlActivity.createIntent(
                                    mContext,
                                    data.editApplyUrl, data.title
                                )
                            )
                        }

                        // 数据统计
                        helper?.getView<View>(R.id.tv_data_questionnare)?.setOnClickListener {
                            mContext.startActivity(
                                HtmlActivity.createIntent(
                                    mContext,
                                    data.applyStatisticsH5Url, data.title
                                )
                            )
                        }

                        // 分享
                        helper?.getView<View>(R.id.tv_share_questionnare)?.setOnClickListener {
                            // The link and title must be non-null here; a missing image or
                            // subtitle is shared as an empty string.
                            doShare(data.applyShareUrl!!, data.title!!, data.shareImg ?: "", data.subtitle ?: "")
                        }

                    } else {
                        // Students cannot see these buttons, and their click listeners are also
                        // removed.
                        helper?.getView<View>(R.id.tv_edit_questionnare)?.setOnClickListener (null)
                        helper?.getView<View>(R.id.tv_data_questionnare)?.setOnClickListener (null)
                        helper?.getView<View>(R.id.tv_share_questionnare)?.setOnClickListener (null)
                    }

                    helper?.setText(com.necer.R.id.tv_title, data.title)
                    helper?.setText(R.id.tv_commit_statistics, "已提交：" + data.commitNum + "   未提交：" + data.noCommitNum)
                    // The whole row opens the statistics page for coaches and the answer page
                    // (doApplyUrl) for students, both titled with the same fixed string.
                    helper?.itemView.let {
                        it?.setOnClickListener {
                            if (coachIdentity)
                                mContext.startActivity(
                                    HtmlActivity.createIntent(
                                        mContext,
                                        data.applyStatisticsH5Url, "调查问卷"
                                    )
                                )
                            else
                                mContext.startActivity(
                                    HtmlActivity.createIntent(
                                        mContext,
                                        data.doApplyUrl, "调查问卷"
                                    )
                                )
                        }
                    }
                }


            }
            //图片
            786438 -> {
                // Media rows do not use the time label, so it is hidden for images, videos, files
                // and HTML items.
                helper?.getView<TextView>(com.lantalio.audio.R.id.tv_time)?.visible(false)
                val classroomMediaInfo: ClassroomMediaInfo? =
                    GsonUtil.parseJsonToBean(item?.data?.toString(), ClassroomMediaInfo::class.java)
                // This id is what deleteAction sends when a coach withdraws the row.
                itemId = classroomMediaInfo?.materialsClassRoomId.toString()
                val url = classroomMediaInfo?.url
                // Passes the media url and the row's image view to ViewUtils.intoListIvHorizontal
                // to fill the thumbnail.
                ViewUtils.intoListIvHorizontal(url, helper?.getView<ImageView>(com.necer.R.id.image))
                helper?.itemView.let {
                    it?.setOnClickListener {
                        // Opens the image viewer with the row's own ImageView, then reports the
                        // view. Coaches are not counted, because mediaWatchStatistics returns
                        // early for them.
                        ClassPhotoImageActivity.startImagePagerActivity(
                            mContext,
                            classroomMediaInfo?.url,
                            helper?.getView<ImageView>(com.necer.R.id.image)
                        )
                        mediaWatchStatistics(
                            mClassRoomId, classroomMediaInfo?.materialsClassRoomId
                        )
                    }
                }
            }
            //视频
            786439 -> {
                // Same setup as the image branch, but the thumbnail goes into the video view.
                helper?.getView<TextView>(com.lantalio.audio.R.id.tv_time)?.visible(false)
                val classroomMediaInfo: ClassroomMediaInfo? =
                    GsonUtil.parseJsonToBean(item?.data?.toString(), ClassroomMediaInfo::class.java)
                itemId = classroomMediaInfo?.materialsClassRoomId.toString()
                val url = classroomMediaInfo?.url
                ViewUtils.intoListIvHorizontal(url, helper?.getView<ImageView>(R.id.video))
                helper?.itemView.let {
                    it?.setOnClickListener {
                        // Opens the video player with the classroom id, the material's classroom
                        // id as a string, a fixed code and the material id, then reports the view.
                        AManager.getInstance().startMaterialVideoPlayActivity(
                            mContext,
                            mClassRoomId,
                            classroomMediaInfo?.materialsClassRoomId.toString(),
                            "29",
                            classroomMediaInfo?.materialsId
                        )
                        mediaWatchStatistics(mClassRoomId, classroomMediaInfo?.materialsClassRoomId)
                    }
                }
            }
            //文件
            786437 -> {
                // File rows show the file name and how many users have and have not viewed it.
                helper?.getView<TextView>(com.lantalio.audio.R.id.tv_time)?.visible(false)
                val fileName = helper?.getView<TextView>(R.id.tv_file_name)
                val tvWatch = helper?.getView<TextView>(R.id.tv_watch)
                val tvUnwatch = helper?.getView<TextView>(R.id.tv_unwatch)
                val classroomMediaInfo: ClassroomMediaInfo? =
                    GsonUtil.parseJsonToBean(item?.data?.toString(), ClassroomMediaInfo::class.java)
                itemId = classroomMediaInfo?.materialsClassRoomId.toString()
                fileName?.text = classroomMediaInfo?.materialsName
                // If the media info is null these read "null" after the label, because the safe
                // call yields null and string concatenation prints it.
                tvWatch?.text = "已查看：" + classroomMediaInfo?.seeNum
                tvUnwatch?.text = "未查看：" + classroomMediaInfo?.noSeeNum
                helper?.itemView.let {
                    // The row and the coach's edit button both open the same preview.
                    it?.setOnClickListener { openFilePreview(classroomMediaInfo) }
                }

                // For coaches the three buttons become visible. Edit previews the file, data opens
                // the statistics page, and share fetches the preview response before sharing.
                if (coachIdentity) {
                    helper?.setGone(R.id.tv_edit_questionnare, coachIdentity)
                    helper?.setGone(R.id.tv_data_questionnare, coachIdentity)
                    helper?.setGone(R.id.tv_share_questionnare, coachIdentity)
                    helper?.getView<FrameLayout>(R.id.tv_edit_questionnare)?.setOnClickListener { openFilePreview(classroomMediaInfo) }
                    helper?.getView<FrameLayout>(R.id.tv_data_questionnare)?.setOnClickListener {
                        mContext.startActivity(
                            HtmlActivity.createIntent(
                                mContext,
                                classroomMediaInfo?.applyStatisticsH5Url, classroomMediaInfo?.title
                            )
                        )
                    }
                    helper?.getView<FrameLayout>(R.id.tv_share_questionnare)?.setOnClickListener {
                        // A missing url is sent as "" and a missing id as -1. Sharing runs only
                        // when the response status is SUCCESS.
                        mPresenter.mediaMaterialsPreview(
                                classroomMediaInfo?.url ?: "", classroomMediaInfo?.materialsClassRoomId ?: -1,
                                OnResultListener { entity ->
                                    if (entity != null && entity.status == "SUCCESS") {
                                        // The response body is read as a loose map. A missing key
                                        // becomes the string "null" through toString before it
                                        // reaches doShare.
                                        val rt = entity.rt as Map<String, Any>?
                                        doShare(
                                                (rt?.get("fileUrl") as String?).toString(),
                                                (rt?.get("shareTitle") as String?).toString(),
                                                (rt?.get("shareIcon") as String?).toString(),
                                                (rt?.get("shareDesc") as String?).toString())
                                    }
                                })


                    }

                } else {
                    // Hides the three buttons for non-coaches; no listeners are set on them in
                    // this branch.
                    helper?.setGone(R.id.tv_edit_questionnare, coachIdentity)
                    helper?.setGone(R.id.tv_data_questionnare, coachIdentity)
                    helper?.setGone(R.id.tv_share_questionnare, coachIdentity)
                }
            }
            //html
            786440 -> {
                helper?.getView<TextView>(com.lantalio.audio.R.id.tv_time)?.visible(false)
                val tvTitle = helper?.getView<TextView>(com.necer.R.id.tv_title)
                val info: ClassroomMediaInfo? =
                    GsonUtil.parseJsonToBean(item?.data?.toString(), ClassroomMediaInfo::class.java)
                itemId = info?.materialsClassRoomId.toString()
                tvTitle?.text = info?.materialsName
                helper?.itemView.let {
                    it?.setOnClickListener {
                        // Fetches preview metadata first, then opens the material's own url with
                        // the returned share title, description and icon. The page allows sharing
                        // only when isShare is 1. The view is reported only after a successful
                        // response.
                        mPresenter.mediaMaterialsPreview(
                            info?.url ?: "", info?.materialsClassRoomId ?: -1,
                            object : OnResultListener<Map<String, String>> {
                                override fun onResult(entity: BaseEntity<Map<String, String>>?) {
                                    if (entity != null && entity.status == "SUCCESS") {
                                        val rt = entity.rt as Map<String, Any>?
                                        AManager.getInstance().startHtmlActivityShare(
                                            mContext,
                                            info?.url,
                                            (rt?.get("shareTitle") as String?),
                                            (rt?.get("shareDesc") as String?),
                                            (rt?.get("shareIcon") as String?),
                                            info?.isShare == 1
                                        )

                                        mediaWatchStatistics(mClassRoomId, info?.materialsClassRoomId)
                                    }
                                }
                            }
                        )
                    }
                }

                // The whole data menu is shown only for coaches and hidden for everyone else.
                if (coachIdentity) {
                    helper?.setGone(R.id.cl_dataMenu, true)
                    // The edit button does exactly what a tap on the row does.
                    helper?.getView<FrameLayout>(R.id.tv_edit_questionnare)?.setOnClickListener {
                        mPresenter.mediaMaterialsPreview(
                            info?.url ?: "", info?.materialsClassRoomId ?: -1,
                            object : OnResultListener<Map<String, String>> {
                                override fun onResult(entity: BaseEntity<Map<String, String>>?) {
                                    if (entity != null && entity.status == "SUCCESS") {
                                        val rt = entity.rt as Map<String, Any>?
                                        AManager.getInstance().startHtmlActivityShare(
                                            mContext,
                                            info?.url,
                                            (rt?.get("shareTitle") as String?),
                                            (rt?.get("shareDesc") as String?),
                                            (rt?.get("shareIcon") as String?),
                                            info?.isShare == 1
                                        )

                                        mediaWatchStatistics(mClassRoomId, info?.materialsClassRoomId)
                                    }
                                }
                            }
                        )
                    }
                    // Opens the statistics page titled with the material's title.
                    helper?.getView<FrameLayout>(R.id.tv_data_questionnare)?.setOnClickListener {
                        mContext.startActivity(
                            HtmlActivity.createIntent(
                                mContext,
                                info?.applyStatisticsH5Url, info?.title
                            )
                        )
                    }
                    // Unlike the file branch, this shares the material's own url rather than the
                    // fileUrl from the response. Title, icon and description still come from the
                    // response.
                    helper?.getView<FrameLayout>(R.id.tv_share_questionnare)?.setOnClickListener {
                        mPresenter.mediaMaterialsPreview(
                            info?.url ?: "", info?.materialsClassRoomId ?: -1,
                            OnResultListener { entity ->
                                if (entity != null && entity.status == "SUCCESS") {
                                    val rt = entity.rt as Map<String, Any>?
                                    doShare(
                                        info?.url.toString(),
                                        (rt?.get("shareTitle") as String?).toString(),
                                        (rt?.get("shareIcon") as String?).toString(),
                                        (rt?.get("shareDesc") as String?).toString())
                                }
                            })
                    }
                } else {
                    // Non-coaches get no data menu, so the edit, data and share buttons are out of
                    // reach for them.
                    helper?.setGone(R.id.cl_dataMenu, false)
                }
            }

        }
        // Only coaches can long-press to withdraw an item. The adapter position is read when the
        // press happens, so it matches the row's current place in the list.
        if (coachIdentity && helper != null) {
            helper.itemView?.setOnLongClickListener {
                showPopupMenu(helper.itemView, item, itemId, helper.adapterPosition)
                // Returning true consumes the long press so no normal click follows it.
                true
            }
        }
    }

    /*
        长按弹窗操作
     */
    private fun showPopupMenu(convertView: View, item: ClassroomAfterList.ClassroomAfterInfo?, itemId: String?, adapterPosition: Int) {
        // Creates a new popup on each long press. Its action withdraws the item and then dismisses
        // the popup, which by then is the instance assigned here.
        popupWindow = ClassroomMessagePopupWindow(mContext
        ) {
            deleteAction(item, itemId, adapterPosition)

            if (::popupWindow.isInitialized && popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
        // The second value is taken as the row's height and is used to place the popup over the
        // row's middle.
        val size = MeasureTempViewUtils.measureView(convertView)
        val contentViewHeight = DensityUtil.dip2px(50f)

        // The popup is shifted left by half the screen width and up by half the row height plus
        // 50dp. For example, a 1080 px wide screen, a 200 px tall row and density 3 give offsets
        // of x = -540 and y = -(100 + 150) = -250.
        popupWindow.showAsDropDown(
            convertView, -ScreenUtils.getScreenWidth(
                mContext
            ) / 2, -((size[1] / 2 + contentViewHeight))
            , Gravity.END
        )
    }

    /**
     * 删除操作
     *
     * @param item
     * @param itemId
     * @param position
     */
    private fun deleteAction(item: ClassroomAfterList.ClassroomAfterInfo?, itemId: String?, position: Int) {
        // Dispatches on the item's type field, not itemType. Type 5 removes an assignment, 11
        // unpublishes a questionnaire and 12 withdraws a material; any other type does nothing.
        when (item?.type) {
            5 ->
                mPresenter.removeWork(groupId, itemId?:"") {
                    if (it?.rt != null && "SUCCESS" == it.status) {
                        // A SUCCESS response must carry a numeric result. Only a count above zero
                        // removes the row and shows the toast; zero leaves the list unchanged.
                        val result = (it?.rt as Map<String, Any?>)["result"]!!
                        if ((result as Number).toInt() > 0) {
                            successAndRemove(position)
                        }
                    } else if (it?.rt != null && "TOAST" == it.status) {
                        // A TOAST status shows the server's message and keeps the row.
                        ToastUtils.show(mContext, it.message, Toast.LENGTH_SHORT)
                    }
                }

            11 -> {
                // Here itemId must be non-null. A withdrawn questionnaire is not removed locally;
                // the host refreshes its list after SUCCESS instead.
                itemId!!.let {
                    mPresenter.publishQuestionnare(it, 0) {
                        if (it?.status == "SUCCESS") {
                            mResultListener?.onRefreshHeadList()
                        }
                    }
                }
            }
            // Any success callback removes the row; no status is checked here.
            12 ->
                mPresenter.publishClassRoomMaterials(mClassRoomId, "3", itemId?:"", "0", object : OnResult3Listener<Any>() {
                    override fun onSuccess(t: Any?) {
                        successAndRemove(position)
                    }
                })
        }
    }

    /**
     * remove deletes the entry at this position from the adapter's data and updates the list
     * before the confirmation toast appears.
     */
    private fun successAndRemove(position: Int) {
        remove(position)
        ToastUtils.show(mContext, "撤回成功", Toast.LENGTH_SHORT)
    }

    /**
     * Requests preview metadata and opens the fileUrl returned by the server rather than the
     * stored url. Sharing is enabled only when isShare is 1. A view is reported only after a
     * SUCCESS response.
     */
    private fun openFilePreview(classroomMediaInfo: ClassroomMediaInfo?) {
        mPresenter.mediaMaterialsPreview(
            classroomMediaInfo?.url ?: "", classroomMediaInfo?.materialsClassRoomId ?: -1,
            object : OnResultListener<Map<String, String>> {
                override fun onResult(entity: BaseEntity<Map<String, String>>?) {
                    if (entity != null && entity.status == "SUCCESS") {
                        val rt = entity.rt as Map<String, Any>?
                        AManager.getInstance().startHtmlActivityShare(
                            mContext,
                            (rt?.get("fileUrl") as String?),
                            (rt?.get("shareTitle") as String?),
                            (rt?.get("shareDesc") as String?),
                            (rt?.get("shareIcon") as String?),
                            classroomMediaInfo?.isShare == 1
                        )
                        mediaWatchStatistics(mClassRoomId, classroomMediaInfo?.materialsClassRoomId)
                    }
                }
            }
        )
    }

    /**
     * 素材浏览统计
     *
     * @param classRoomId
     * @param materialsClassRoomId
     */
    private fun mediaWatchStatistics(classRoomId: String, materialsClassRoomId: Int?, stage: Int = 3) {
        // Coaches' views are not counted. A missing material id is sent as -1, and stage defaults
        // to 3 for every caller in this adapter.
        if (coachIdentity) return
        mPresenter.readClassRoomMaterials(classRoomId, stage, materialsClassRoomId?:-1, "", null)
    }

    /**
     * Needs the adapter's context to be an Activity, both to build ShareUtil and to anchor the
     * dialog on the window's decor view.
     */
    private fun doShare(shareVideoUrl: String, title: String, cover: String, describe: String) {
        //开始分享
        shareUtil = ShareUtil(mContext as Activity, shareVideoUrl, title, cover, describe)
        val showType = StringBuilder()
        // The show-type string is built from login and chat state. Logged in and connected gives
        // "5,6", only logged in gives "5", and only connected gives ",6".
        if (UserManager.getInstance().isLogin) {
            showType.append("5")
        }
        if (ChatManager.getInstance().isConnected) {
            showType.append(",6")// 群好友或群
        }
        shareUtil!!.setShowType(showType.toString())
        shareUtil!!.showShareDialog((mContext as Activity).window?.decorView)
    }

    /**
     * Optional host callback, invoked only after a questionnaire is published or withdrawn
     * successfully; when it is null the list is not refreshed.
     */
    var mResultListener: ClassroomAfterResultListListener? = null

    interface ClassroomAfterResultListListener {
        fun onRefreshHeadList()
    }
}
