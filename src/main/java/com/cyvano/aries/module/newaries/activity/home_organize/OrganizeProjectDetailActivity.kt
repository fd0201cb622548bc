/*
 * Shows the detail of one project entry and lets the user comment on it, reply to other users'
 * comments and delete their own. initView reads the intent extras and asks EduHomePresenter for
 * the detail, which fillViewData renders when it arrives, while fillReplyListData builds the
 * comment adapter and loads the comments through CommonCommentPresenter at the same time.
 * initListener wires the send button and the row reply action. These share the reply state in
 * isReplyTo, commentId and commentPersonUid: a row tap sets it and a successful send resets it.
 * Saving, listing, liking and view-recording calls all use business type "39" with taskId as the
 * business id.
 */
package com.cyvano.aries.module.newaries.activity.home_organize

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.aries.common.base.BaseActivity
import com.aries.common.bean.meetcircle.OrganizeProjectDetailBean
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.ImageUtils
import com.aries.common.util.ScreenUtils
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.PublicEditTipsDialog
import com.aries.common.widget.TitleView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.common.bean.CommentBean
import com.cyvano.aries.module.common.bean.CommentListBean
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.common.view.CommonLikeView
import com.cyvano.aries.module.newaries.adapter.home_organize.OrganizeProjectDetailAdapter
import com.cyvano.aries.module.newaries.adapter.home_organize.OrganizeProjectReplayListAdapter
import com.cyvano.aries.module.newaries.manager.MaterialsPreviewManager
import com.lantalio.common.util.utils.StringUtils

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

class OrganizeProjectDetailActivity : BaseActivity() {
    /**
     * Created with the activity and bound to its lifecycle; this one instance serves saving,
     * listing, deleting and view recording of comments.
     */
    private var commentPresenter = CommonCommentPresenter().apply { bindLifecycle(this@OrganizeProjectDetailActivity) }
    /**
     * Stays null until fillReplyListData creates it, which is why later uses check it first.
     */
    var dailyDetailsAdapter: OrganizeProjectReplayListAdapter? = null
    private var taskId: String? = null
    var evComment: EditText? = null
    /**
     * True while the next send answers another user's comment; a reply tap on someone else's row
     * sets it, and a successful send clears it.
     */
    var isReplyTo: Boolean = false
    /**
     * Together with commentPersonUid, identifies the comment being answered; read only when
     * isReplyTo is true.
     */
    private var commentId: String? = null
    private var commentParentId: String? = null
    private var commentPersonUid: String? = null
    /**
     * Made non-focusable on entering reply mode so it does not hold focus when evComment requests
     * it.
     */
    var rlContent: RelativeLayout? = null
    override fun doGetLayoutResId(): Int = R.layout.activity_organize_project_detail

    override fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitle("创智成果详情")
        evComment = findViewById(R.id.ev_Comment)
        rlContent = findViewById(R.id.rl_ev_conttent)
        // taskId comes from the "id" extra and is the business id for likes, views and comments;
        // it is dereferenced with !! at the like view setup, so starting without this extra throws
        // there.
        taskId = intent.getStringExtra("id")
        val presenter=EduHomePresenter(this)
        // The detail request uses the separate Long extras "taskId" and "strategyId", each 0 when
        // absent; only onSuccess is overridden, and the result arrives later on the listener.
        presenter.strategyDetail(intent.getLongExtra("taskId",0),intent.getLongExtra("strategyId",0),object :OnResult3Listener<OrganizeProjectDetailBean>(){
            override fun onSuccess(t: OrganizeProjectDetailBean?) {
               fillViewData(t?.data)
            }
        })

        // Runs right after the request is sent, not after it returns, so the comments load
        // alongside the detail.
        fillReplyListData()
        findViewById<CommonLikeView>(R.id.layout_like).setBusinessTypeAndId("39", taskId!!)
    }

    /**
     * Title and question text come from intent extras, not from data. A null data hides the star
     * marks, shows no file area, gives an empty description and hands null to the discussion
     * adapter.
     */
    private fun fillViewData(data: OrganizeProjectDetailBean.OrganizeProjectDetailItem?) {
        findViewById<TextView>(R.id.tv_title).setText(intent.getStringExtra("projectName"))
        findViewById<TextView>(R.id.tv_content).setText(intent.getStringExtra("questionName"))
       // Kotlin's nullable equals returns false for a null receiver, so a missing item or starFlag
       // hides both marks; only "2" shows them.
       findViewById<View>(R.id.iv_state).visibility= if (data?.starFlag.equals("2")) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_state).visibility= if (data?.starFlag.equals("2")) View.VISIBLE else View.GONE
        // Only the first entry of fileInfos is shown, even when there are several.
        if(data?.fileInfos?.isNullOrEmpty()==false){
            findViewById<View>(R.id.fl_content).visibility=View.VISIBLE
            val fileName=data?.fileInfos?.get(0)?.fileName
            // The same isImage check on fileName decides both the preview here and which viewer a
            // tap opens.
            if(ImageUtils.isImage(fileName)){
                findViewById<ImageView>(R.id.iv_image).visibility=View.VISIBLE
                ViewUtils.intoIv(data?.fileInfos?.get(0)?.filePath,findViewById<ImageView>(R.id.iv_image))
            }else{
                findViewById<TextView>(R.id.tv_file_name).text=fileName
                findViewById<TextView>(R.id.tv_file_name).visibility=View.VISIBLE
            }
            findViewById<View>(R.id.fl_content).setOnClickListener {
                // Each tap first records a view of the business, then opens the image pager or the
                // materials preview.
                commentPresenter.viewBusiness(UserManager.getInstance().uid, "39", taskId!!, null)
                if(ImageUtils.isImage(fileName)){
                    ImagePageActivity.startSimpleImagePagerActivity(this,data?.fileInfos?.get(0)?.filePath)
                }else{
                    val manager = MaterialsPreviewManager()
                    manager.startMaterialsPreview(this, fileName,data?.fileInfos?.get(0)?.filePath)
                }
            }
        }
        // Null content becomes an empty string; the image getter loads inline images into tv_desc
        // itself.
        findViewById<HtmlTextView>(R.id.tv_desc).setHtml(data?.content?:"", HtmlHttpImageGetter(findViewById<TextView>(R.id.tv_desc),null, true))
        // This list, recyclerView, holds the discussion items; the comments use the separate
        // recycleView.
        val recyclerView=findViewById<RecyclerView>(R.id.recyclerView)
        val adapter=OrganizeProjectDetailAdapter()
        adapter.setNewData(data?.discussOpenDtoList)
        recyclerView.adapter=adapter
    }

    private fun fillReplyListData() {
        val rv_meet_comment_list = findViewById<RecyclerView>(R.id.recycleView)
        dailyDetailsAdapter = OrganizeProjectReplayListAdapter(R.layout.adapter_meet_comment_item,false)
        rv_meet_comment_list.adapter = dailyDetailsAdapter
        loadCommentList()
    }

    override fun initData() {}
    /**
     * The row listener below is attached only if dailyDetailsAdapter already exists, so
     * fillReplyListData must have run before this method.
     */
    override fun initListener() {

        findViewById<View>(R.id.tv_ok).setOnClickListener {
            // An empty field only shows a toast and sends nothing.
            if (evComment!!.text == null || StringUtils.isEmpty(evComment!!.text.toString())) {
                showToast("评论为空")
            } else {
                // Reply mode passes the stored commentId and commentPersonUid; a top-level comment
                // passes a single space for both instead.
                if (isReplyTo) {
                    commentPresenter.saveComment("39", mUid, taskId, evComment!!.text.toString(), commentId, commentPersonUid
                    ) { entity ->
                        if (entity != null && entity.rt != null && entity.status == "SUCCESS") {
                            // Only a SUCCESS status with a non-null rt counts as sent: the field
                            // is cleared, reply mode ends, the hint is restored and the list
                            // reloads. A TOAST status shows the server message and keeps the typed
                            // text; any other outcome does nothing.
                            hideKeyBoard(evComment)
                            evComment?.setText("")
                            isReplyTo = false
                            evComment?.setHint("说说你的看法...")
                            loadCommentList()
                        } else if (entity != null && entity.status == "TOAST") {
                            ToastUtils.show(this@OrganizeProjectDetailActivity, entity.message, Toast.LENGTH_SHORT)
                        }
                    }
                } else {
                    commentPresenter.saveComment("39", mUid, taskId, evComment!!.text.toString(), " ", " "
                    ) { entity ->
                        if (entity != null && entity.rt != null && entity.status == "SUCCESS") {
                            // Same success and TOAST handling as the reply branch.
                            hideKeyBoard(evComment)
                            evComment?.setText("")
                            isReplyTo = false
                            evComment?.setHint("说说你的看法...")
                            loadCommentList()
                        } else if (entity != null && entity.status == "TOAST") {
                            ToastUtils.show(this@OrganizeProjectDetailActivity, entity.message, Toast.LENGTH_SHORT)
                        }
                    }
                }
            }
        }
        if (dailyDetailsAdapter != null) {
            dailyDetailsAdapter!!.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
                val commentBean = adapter.data[i] as CommentBean
                when (view.id) {
                    // Tapping reply on one's own comment offers deletion instead of a reply.
                    R.id.ll_reply -> if (commentBean.commentPersonUid == mUid) {
                        val commentId = commentBean.commentId
                        showEditTipsDialog(true, i, commentId)
                    } else {
                        // Enters reply mode: stores whom and which comment to answer, clears the
                        // field and shows "@name" as the hint, then moves focus and the keyboard
                        // to the input.
                        isReplyTo = true
                        commentPersonUid = commentBean.commentPersonUid
                        commentParentId = commentBean.commentParentUid
                        commentId = commentBean.commentId
                        evComment?.setText("")
                        evComment?.setHint("@" + commentBean.commentPerson)
                        rlContent?.isFocusable = false
                        rlContent?.isFocusableInTouchMode = false
                        evComment?.requestFocus()
                        showKeyBoard(evComment)
                    }
                }
            }
        }
    }


    /**
     * Asks for page "0" with size "2147483647", the largest Int as text, so every comment comes in
     * one request, and setNewData replaces the whole list. Runs at start and after each successful
     * send.
     */
    fun loadCommentList() {
        commentPresenter.replyListWithSize(mUid, "39", taskId, "0", "2147483647") { entity ->
            if (entity != null && entity.rt != null && entity.status == "SUCCESS") {
                val commentList = entity.rt as CommentListBean
                if (dailyDetailsAdapter != null) {
                    dailyDetailsAdapter!!.setNewData(commentList.List)
                }
            } else if (entity != null && entity.status == "TOAST") {
                ToastUtils.show(this@OrganizeProjectDetailActivity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Asks for confirmation before deleting commentId; position is the adapter index captured when
     * the row was tapped.
     */
    private fun showEditTipsDialog(isComment: Boolean, position: Int, commentId: String?) {
        val dialog = PublicEditTipsDialog(this@OrganizeProjectDetailActivity)
        val mScreenWidth = ScreenUtils.getScreenWidth(this@OrganizeProjectDetailActivity)
        ScreenUtils.getScreenHeight(this@OrganizeProjectDetailActivity)
        val contentString = getString(R.string.discovery_sure_delete)
        val cancelString = getString(R.string.disucss_cancel)
        val okString = getString(R.string.discuss_ok)
        // The dialog is three quarters of the screen wide, e.g. 1080 px gives 810, and its height
        // wraps the content.
        dialog.window!!.setLayout(mScreenWidth * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setConentDesc(contentString, cancelString, okString)
        dialog.show()
        dialog.setonCancelListener { dialog.dismiss() }
        // The exit listener is the confirm action: it dismisses the dialog, then deletes. On
        // success only the local row is removed, without reloading the list.
        dialog.setOnExitListener {
            dialog.dismiss()
            commentPresenter.deleteReplyOnly(mUid, commentId) { entity1 ->
                if (entity1 != null && entity1.rt != null && entity1.status == "SUCCESS") {
                    if (dailyDetailsAdapter != null) {
                        dailyDetailsAdapter!!.remove(position)
                        // Row 0 shows the count, and remove rebinds only the rows from position on.
                        if (position > 0) dailyDetailsAdapter!!.notifyItemChanged(0)
                    }
                } else if (entity1 != null && entity1.status == "TOAST") {
                    // A TOAST status shows the server message and leaves the row in place.
                    ToastUtils.show(this@OrganizeProjectDetailActivity, entity1.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }
}
