/*
 * Binds each classroom tool record to a card chosen by its itemType; init maps each type to a
 * layout and convert branches on the same type. Vote cards draw their options with a nested
 * ClassroomVoteAdapter and report vote and delete gestures through mVoteListener. Material cards
 * first ask mPresenter for a preview and pass a callback object that reads back this adapter's
 * mContext, mClassRoomId, mShareListener and mediaWatchStatistics. refreshVote and
 * refreshQuestionnare replace a record's dataObject and rebind the row, so convert parses it
 * again. mContext comes from the attached RecyclerView, so clicks and the lazy presenter need the
 * adapter to be attached first.
 */
package com.cyvano.aries.module.classroomcenter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.model.ClassroomTools
import com.aries.chat.model.QuestionnareBeanWrapper
import com.aries.chat.model.TeamworkDetailsBean
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.manager.AManager
import com.aries.common.util.DateUtils
import com.aries.common.util.GsonUtil
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.adapter.ClassroomVoteAdapter
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import com.cyvano.aries.module.common.activity.ClassPhotoImageActivity
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.utils.visible
import com.google.gson.Gson

/**
 * The in-class record of a class group: one card per class tool sent to the group (businessType 1
 * sign, 2 vote, 3 roll call, 4 group roll call, 5 teamwork, 9 custom tool, 11 questionnaire, 12
 * materials, the materials split by file kind), oldest first.
 */
class ClassroomProcessAdapter(val isCoach: Boolean, val mGroupId: String, val mClassRoomId: String) :
    BaseMultiItemQuickAdapter<ClassroomTools.ClassroomToolBean, BaseViewHolder>(null) {

    /** (url, title, icon, desc) of a material to share; returns whether it was handled. */
    var mShareListener: ((String, String, String, String) -> Boolean)? = null

    /** (isDelete, voteId, optionIds, position); returns whether it was handled. */
    private var mVoteListener: ((Boolean, String, String, Int) -> Boolean)? = null

    /** The list's context, also read by the material callbacks (ClassroomProcessFile*Listener and ClassroomProcessHtml*Listener). */
    val mContext: Context get() = recyclerView.context

    /**
     * Created on first use, which happens inside a click handler, when the list is attached; the
     * presenter gets null if the context is not a FragmentActivity.
     */
    private val mPresenter: CommonClassroomPresenter by lazy { CommonClassroomPresenter(mContext as? FragmentActivity) }

    /**
     * Every itemType that convert handles is registered here; the text layout is shared by six
     * types.
     */
    init {
        // These types have no branch of their own in convert and fall to its else branch, which
        // titles them from TITLES.
        for (type in intArrayOf(1, 3, 4, 9, 12)) addItemType(type, R.layout.item_classroom_process_text)
        addItemType(2, R.layout.item_classroom_process_vote)
        addItemType(5, R.layout.item_classroom_teamwork_list)
        // Uses the plain text layout but has its own branch in convert that reads questionnaire
        // counts.
        addItemType(11, R.layout.item_classroom_process_text)
        addItemType(786437, R.layout.item_classroom_file)
        addItemType(786438, R.layout.item_classroom_process_image)
        addItemType(786439, R.layout.item_classroom_process_video)
        addItemType(786440, R.layout.item_classroom_media_html)
    }

    /**
     * Only one share listener is held; a later call replaces the earlier one.
     */
    fun registerShareActionListener(listener: (String, String, String, String) -> Boolean) {
        mShareListener = listener
    }

    /**
     * Only one vote listener is held; until one is set, vote taps and long presses do nothing.
     */
    fun registerVoteActionListener(listener: (Boolean, String, String, Int) -> Boolean) {
        mVoteListener = listener
    }

    /**
     * Sets the time on every card first, then fills the rest by itemType.
     */
    override fun convert(helper: BaseViewHolder?, item: ClassroomTools.ClassroomToolBean?) {
        helper ?: return
        item ?: return
        // The safe call skips any layout that has no tv_time view.
        helper.getView<TextView>(com.lantalio.audio.R.id.tv_time)?.text = DateUtils.getFormatTimeByYearOrDay2(item.createTime)
        when (item.itemType) {
            2 -> convertVote(helper, item)
            5 -> convertTeamwork(helper, item)
            11 -> {
                // If parsing fails, data is null, so the card shows "问卷：" with empty title and
                // both counts 0.
                val data = GsonUtil.parseJsonToBean(item.dataObject.toString(), QuestionnareBeanWrapper::class.java)?.result
                helper.setText(com.necer.R.id.tv_title, "问卷：" + (data?.title ?: ""))
                helper.setText(R.id.tv_content, "已提交：${data?.commitNum ?: 0}   未提交：${data?.noCommitNum ?: 0}")
            }
            // File and html materials share one binder, which tells them apart again by itemType.
            786437, 786440 -> convertMediaPage(helper, item)
            786438 -> {
                val info = media(item)
                ViewUtils.intoListIvHorizontal(info?.url, helper.getView<ImageView>(com.necer.R.id.image))
                helper.itemView.setOnClickListener {
                    ClassPhotoImageActivity.startImagePagerActivity(mContext, info?.url, helper.getView<ImageView>(com.necer.R.id.image))
                    // The record id is passed as msgId; coaches are skipped inside
                    // mediaWatchStatistics.
                    mediaWatchStatistics(mClassRoomId, info?.materialsClassRoomId, item.id.toString())
                }
            }
            786439 -> {
                val info = media(item)
                ViewUtils.intoListIvHorizontal(info?.url, helper.getView<ImageView>(R.id.video))
                helper.itemView.setOnClickListener {
                    // With no info or no id, toString passes the text "null" as the materials
                    // class room id.
                    AManager.getInstance().startMaterialVideoPlayActivity(mContext, mClassRoomId,
                        info?.materialsClassRoomId.toString(), "29", info?.materialsId)
                    mediaWatchStatistics(mClassRoomId, info?.materialsClassRoomId, item.id.toString())
                }
            }
            else -> {
                // Looks up businessType, not itemType; for example businessType 3 gives "随机点名",
                // and any key missing from TITLES gives "课堂消息".
                helper.setText(com.necer.R.id.tv_title, TITLES[item.businessType] ?: "课堂消息")
                helper.setText(R.id.tv_content, textOf(item))
            }
        }
    }

    /**
     * Returns the first key present as a JSON primitive, in the order title, name, content,
     * materialsName; for {"name":"A","content":"B"} that is "A". A null or non-object dataObject
     * gives "".
     */
    private fun textOf(item: ClassroomTools.ClassroomToolBean): String {
        val obj = item.dataObject
        if (obj == null || !obj.isJsonObject) return ""
        val json = obj.asJsonObject
        for (key in arrayOf("title", "name", "content", "materialsName")) {
            if (json.has(key) && json.get(key).isJsonPrimitive) return json.get(key).asString
        }
        return ""
    }

    private fun media(item: ClassroomTools.ClassroomToolBean): ClassroomMediaInfo? =
        GsonUtil.parseJsonToBean(item.dataObject?.toString(), ClassroomMediaInfo::class.java)

    /**
     * A record that fails to parse returns before any view is set.
     */
    private fun convertTeamwork(helper: BaseViewHolder, item: ClassroomTools.ClassroomToolBean) {
        val data = GsonUtil.parseJsonToBean(item.dataObject.toString(), TeamworkDetailsBean::class.java) ?: return
        helper.setText(com.necer.R.id.tv_title, data.title)
        helper.setText(R.id.tv_commit_way, SUBMIT_WAYS[data.submitWay] ?: "")
        helper.setText(R.id.iv_type_name, data.showScopeName)
        // Coaches also see the count still to be corrected; students see only submitted and not
        // submitted.
        helper.setText(R.id.tv_commit_statistics, if (isCoach) "未批：${data.noCorrectNum}   已交：${data.commitNum}   未交：${data.noCommitNum}"
        else "已交：${data.commitNum}   未交：${data.noCommitNum}")
        helper.getView<TextView>(R.id.tv_commit_status)?.let {
            // The own-submission status is shown to students only.
            it.visible(!isCoach)
            it.text = if (data.haveCommit) "已提交" else "未提交"
        }
        helper.itemView.setOnClickListener { AManager.getInstance().startHtmlActivity(mContext, data.skipH5Url2, "课堂教学", false) }
    }

    private fun convertVote(helper: BaseViewHolder, item: ClassroomTools.ClassroomToolBean) {
        val data = GsonUtil.parseJsonToBean(item.dataObject.toString(), VotesDetailsBean::class.java) ?: return
        helper.setText(com.necer.R.id.tv_title, data.title)
        val rv = helper.getView<RecyclerView>(R.id.recyclerView)
        // The nested adapter is kept on the recycled RecyclerView, so the layout manager is set
        // only when it is first created.
        val optionAdapter = (rv.adapter as? ClassroomVoteAdapter) ?: ClassroomVoteAdapter().also {
            rv.layoutManager = LinearLayoutManager(mContext)
            rv.adapter = it
        }
        // Picks are cleared only when the holder now shows a different vote, so a rebind of the
        // same vote keeps the user's selection.
        if (optionAdapter.voteId != data.voteId) optionAdapter.clearOptionIds()
        optionAdapter.isCoach = isCoach
        optionAdapter.voteId = data.voteId
        optionAdapter.groupId = item.groupId
        optionAdapter.multiple = data.checkType == 2
        // A coach can never vote, whatever data.canVote says.
        optionAdapter.canVote = !isCoach && data.canVote
        optionAdapter.canSeeOptionStat = data.canSeeOptionStat
        optionAdapter.setNewData(data.options)
        val tvVote = helper.getView<TextView>(R.id.tv_vote)
        tvVote.visible(optionAdapter.canVote)
        tvVote.setOnClickListener {
            val optionIds = optionAdapter.getOptionIds()
            // Nothing is sent while no option is picked; the position is read at tap time, and
            // refreshVote later ignores one outside the list.
            if (optionIds.isNotEmpty()) mVoteListener?.invoke(false, data.voteId, optionIds, helper.adapterPosition)
        }
        helper.itemView.setOnLongClickListener {
            // The long press is consumed only for a coach whose listener returns true; the delete
            // call passes an empty optionIds string.
            isCoach && mVoteListener?.invoke(true, data.voteId, "", helper.adapterPosition) == true
        }
    }

    /** A file (786437) or html (786440) material: opened through its preview address. */
    private fun convertMediaPage(helper: BaseViewHolder, item: ClassroomTools.ClassroomToolBean) {
        val info = media(item)
        // File cards show name and seen counts; html cards show only the title.
        val isFile = item.itemType == 786437
        if (isFile) {
            helper.setText(R.id.tv_file_name, info?.materialsName)
            // Kotlin string concatenation with a null info writes "已查看：null".
            helper.setText(R.id.tv_watch, "已查看：" + info?.seeNum)
            helper.setText(R.id.tv_unwatch, "未查看：" + info?.noSeeNum)
        } else {
            helper.setText(com.necer.R.id.tv_title, info?.materialsName)
        }
        val url = info?.url ?: ""
        // A missing url becomes "" and a missing id becomes -1 before the preview request.
        val id = info?.materialsClassRoomId ?: -1
        helper.itemView.setOnClickListener {
            // Every action first requests the preview; the file callback opens the fileUrl from
            // the reply, the html callback opens info.url.
            mPresenter.mediaMaterialsPreview(url, id, if (isFile) ClassroomProcessFileOpenListener(this, info, item)
            else ClassroomProcessHtmlOpenListener(this, info))
        }
        // The edit, data and share menu is shown only to coaches, and only they get its handlers.
        helper.setGone(R.id.cl_dataMenu, isCoach)
        if (isCoach) {
            helper.getView<View>(R.id.tv_edit_questionnare)?.setOnClickListener {
                mPresenter.mediaMaterialsPreview(url, id, if (isFile) ClassroomProcessFileViewListener(this, info, item)
                else ClassroomProcessHtmlViewListener(this, info))
            }
            helper.getView<View>(R.id.tv_data_questionnare)?.setOnClickListener {
                // Opens the statistics page directly, without a preview request.
                mContext.startActivity(HtmlActivity.createIntent(mContext, info?.applyStatisticsH5Url, info?.title))
            }
            helper.getView<View>(R.id.tv_share_questionnare)?.setOnClickListener {
                // The share callbacks pass url, title, icon and desc to mShareListener instead of
                // opening a page.
                mPresenter.mediaMaterialsPreview(url, id, if (isFile) ClassroomProcessFileShareListener(this)
                else ClassroomProcessHtmlShareListener(this, info))
            }
        }
    }

    fun refreshVote(position: Int, votesDetailsBean: VotesDetailsBean?) {
        // A position outside data, such as -1 from a detached holder, or a null bean is ignored.
        if (position !in data.indices || votesDetailsBean == null) return
        // The bean is stored as a JSON tree, so convertVote parses it the same way as server data.
        data[position].dataObject = Gson().toJsonTree(votesDetailsBean)
        notifyItemChanged(position)
    }

    fun refreshQuestionnare(position: Int, dataObject: com.google.gson.JsonElement?) {
        if (position !in data.indices) return
        // A null dataObject is stored as given.
        data[position].dataObject = dataObject
        notifyItemChanged(position)
    }

    /** Records that a student saw a material in class (stage 2); coaches are not counted. */
    fun mediaWatchStatistics(classRoomId: String, materialsClassRoomId: Int?, msgId: String = "") {
        if (isCoach) return
        // A missing materialsClassRoomId is sent as -1, and no result listener is passed.
        mPresenter.readClassRoomMaterials(classRoomId, 2, materialsClassRoomId ?: -1, msgId, null)
    }

    private companion object {
        /**
         * Keyed by businessType for the else branch of convert.
         */
        val TITLES = mapOf(1 to "签到", 3 to "随机点名", 4 to "小组点名", 9 to "课堂工具", 12 to "课堂资料")
        /**
         * Keyed by teamwork submitWay; an unknown way shows an empty label.
         */
        val SUBMIT_WAYS = mapOf(1 to "班级提交", 2 to "小组-组长提交", 3 to "小组-成员提交", 4 to "个人提交")
    }
}
