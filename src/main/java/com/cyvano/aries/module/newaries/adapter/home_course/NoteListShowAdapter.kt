/*
 * Binds one course note per row in a more compact form than the grid version. Any number of images
 * is shown as the first one on a cover with a "+N" badge. Voice attachments fill a nested list
 * that opens the note's detail screen. Like and comment counts, icons and child-click ids are
 * handled as in the grid version, and every view is set or hidden on each bind because rows are
 * reused.
 */
package com.cyvano.aries.module.newaries.adapter.home_course

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.idea.activity.SquareIdeaDetailsActivity
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.utils.ClickUtil

import java.util.ArrayList

import tv.danmaku.ijk.media.example.util.CollectionsUtil

class NoteListShowAdapter(itemLayoutId: Int) : BaseQuickAdapter<HomeCourseDataBean.CoursePreviewNoteBean, BaseViewHolder>(itemLayoutId) {
    override fun convert(helper: BaseViewHolder?, item: HomeCourseDataBean.CoursePreviewNoteBean) {
        val avatar = item.avatar
        val ivUser = helper!!.getView<View>(R.id.iv_user) as ImageView
        ViewUtils.intoUserIv(avatar, ivUser)
        //用户名
        if (item.createPerson != null) {
            helper.setText(R.id.tv_user_name, item.createPerson)
        } else {
            helper.setText(R.id.tv_user_name, "")
        }
        //学校
        helper.setText(R.id.tv_compony_name, item.companyName)
        //阅读
        helper.setText(R.id.tv_look_count, "" + item.viewNum + "看过")

        // Null and empty content both hide the text view entirely.
        if (TextUtils.isEmpty(item.ideaContent)) {
            helper.setGone(R.id.tv_comment_content, false)
        } else {
            helper.setGone(R.id.tv_comment_content, true)
            if (item.ideaContent != null) {
                helper.setText(R.id.tv_comment_content, item.ideaContent)
            }
        }

        helper.setText(R.id.tv_from, "《" + item.courseName + "》" + item.lessonName)

        //时间戳
        if (item.dotTime > 0) {
            helper.setGone(R.id.tv_video_time, true)
            helper.setText(R.id.tv_video_time, DateUtils.time2mmss(item.dotTime))
        } else {
            helper.setGone(R.id.tv_video_time, false)
        }


        // noteType 0 selects the image layout, and every other type is shown as voice. An empty
        // attachment list hides both layouts.
        if (!CollectionsUtil.isListEmpty(item.ideaAttachments)) {
            //文件类型     0 图片   1 语音
            if (item.noteType == 0) {
                helper.setGone(R.id.rv_voice, false)
                //图片数量
                if (item.ideaAttachments.size > 1) {
                    helper.setGone(R.id.tv_photo_count, true)
                    helper.setText(R.id.tv_photo_count, "+" + item.ideaAttachments.size)
                } else {
                    helper.setGone(R.id.tv_photo_count, false)
                }
                // Only a single-image note opens the pager from the cover. With more images, the
                // cover is set not clickable, so a reused row does not respond to taps.
                if (item.ideaAttachments.size == 1) {
                    helper.getView<ImageView>(R.id.iv_cover).setClickable(true)
                    helper.getView<ImageView>(R.id.iv_cover).setOnClickListener(View.OnClickListener {
                        val photoBitmap = ClickUtil.getBitmap(0, helper.getView<View>(R.id.iv_cover))
                        // The one-element URL list is built at tap time from the first attachment,
                        // and the pager opens at index 0.
                        val data_list = ArrayList<String>()
                        data_list.add(item.ideaAttachments.get(0).accessoryUrl)
                        ImagePageActivity.startImagePagerActivity(mContext, data_list, 0, true, photoBitmap)
                    })
                } else {
                    helper.getView<ImageView>(R.id.iv_cover).setClickable(false)
                }
                // The first attachment always supplies the cover, so the image frame is shown
                // whenever at least one image exists.
                if (item.ideaAttachments.isNotEmpty()) {
                    //封面显示第一张图片
                    ViewUtils.intoIv(item.ideaAttachments[0].accessoryUrl, helper.getView<ImageView>(R.id.iv_cover))
                    helper.setGone(R.id.fl_photo, true)
                } else {
                    helper.setGone(R.id.fl_photo, false)
                }
            } else {
                helper.setGone(R.id.fl_photo, false)
                if (item.ideaAttachments.size > 0) {
                    helper.setGone(R.id.rv_voice, true)
                    val rvVoice = helper.getView<RecyclerView>(R.id.rv_voice)
                    rvVoice.layoutManager = LinearLayoutManager(mContext)
                    // The decoration is added only once per reused list, so the 12 dp gaps do not
                    // accumulate across binds.
                    if (rvVoice.itemDecorationCount == 0) {
                        rvVoice.addItemDecoration(SpacesItemDecoration(0, DensityUtil.dip2px(12f)))
                    }
                    // Each voice item is given the screen width minus 48 dp.
                    val adapter = StudentsNoteVoiceAdapter(DensityUtil.getScreenWidth() - DensityUtil.dip2px(48f))
                    // A tap on any voice item opens this note's detail screen with ideaId and note
                    // type 1.
                    adapter.setOnItemClickListener { adapter, view, position ->
                        val intent = Intent(mContext, SquareIdeaDetailsActivity::class.java)
                        intent.putExtra("INTENT_EXTRA_IDEA_DETAIL_ID", item.ideaId)
                        intent.putExtra("INTENT_EXTRA_IDEA_NOTE_TYPE", 1)
                        mContext.startActivity(intent)
                    }
                    rvVoice.adapter = adapter
                    adapter.setNewData(item.ideaAttachments)

                } else {
                    helper.setGone(R.id.rv_voice, false)
                }

            }

        } else {
            helper.setGone(R.id.fl_photo, false)
            helper.setGone(R.id.rv_voice, false)
        }

        //点赞
        if (item.raiseCount == 0) {
            helper.setVisible(R.id.tv_like_count, false)
        } else {
            helper.setVisible(R.id.tv_like_count, true)
            helper.setText(R.id.tv_like_count, "" + item.raiseCount)
        }

        if (item.commentCount == 0) {
            helper.setVisible(R.id.tv_comment_count, false)
        } else {
            helper.setVisible(R.id.tv_comment_count, true)
            helper.setText(R.id.tv_comment_count, "" + item.commentCount)
        }


        helper.setImageResource(R.id.iv_raise, if (item.isRaise) R.mipmap.ic_meet_liked else R.mipmap.iv_meet_un_like)
        helper.setImageResource(R.id.iv_collect, if (item.isCollection) R.mipmap.idea_favorite else R.mipmap.idea_nofavorite)
        // These taps are passed to the host through the adapter's child-click listener.
        helper.addOnClickListener(R.id.ll_raise)
        helper.addOnClickListener(R.id.iv_collect)
        helper.addOnClickListener(R.id.iv_user)
        helper.addOnClickListener(R.id.tv_user_name)
        helper.addOnClickListener(R.id.tv_compony_name)
    }


}
