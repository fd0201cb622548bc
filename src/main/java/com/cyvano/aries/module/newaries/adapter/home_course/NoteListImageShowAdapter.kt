/*
 * Binds one course note per row in a list, showing the author's avatar, name and department, read
 * count, post time, note text, source course and lesson, and video timestamp, followed by either
 * its image attachments or its voice attachments. Rows are reused, so convert sets or hides every
 * view on each pass and leaves none of them holding an earlier note's data. Images go to a single
 * cover image or to a three-column grid, and tapping either opens the image pager on the full URL
 * list. Voice attachments fill a nested list whose taps open the note's detail screen. Taps on the
 * like, collect and author views are only registered here, for the host's child-click listener to
 * handle.
 */
package com.cyvano.aries.module.newaries.adapter.home_course

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.fragment.main.meet.adapter.DailyPhotoAdapter
import com.cyvano.aries.module.idea.activity.SquareIdeaDetailsActivity
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.utils.ClickUtil

import java.util.ArrayList
import java.util.Date

import tv.danmaku.ijk.media.example.util.CollectionsUtil

class NoteListImageShowAdapter(itemLayoutId: Int) : BaseQuickAdapter<HomeCourseDataBean.CoursePreviewNoteBean, BaseViewHolder>(itemLayoutId) {
    override fun convert(helper: BaseViewHolder?, item: HomeCourseDataBean.CoursePreviewNoteBean) {
        //头像
        val avatar = item.avatar
        val ivUser = helper!!.getView<View>(R.id.iv_user) as ImageView
        ViewUtils.intoUserIv(avatar, ivUser)
        //用户名
        if (item.createPerson != null) {
            helper.setText(R.id.tv_user_name, item.createPerson)
        } else {
            // A null name still writes an empty string, so a reused row never keeps the previous
            // note's name.
            helper.setText(R.id.tv_user_name, "")
        }
        //部门  高校名称
        helper.setText(R.id.tv_compony_name, ViewUtils.getContent(item.createPersonDepartStr))

        //阅读
        helper.setText(R.id.tv_look_count, "阅读 " + item.viewNum)

        //时间  距离现在的时间
        helper.setText(com.lantalio.audio.R.id.tv_time, DateUtils.generateTimeExculdeDay(Date(item.createTime)))

        // TextUtils.isEmpty is true for both null and "", and either one removes the text view
        // from the layout.
        if (TextUtils.isEmpty(item.ideaContent)) {
            helper.setGone(R.id.tv_comment_content, false)
        } else {
            helper.setGone(R.id.tv_comment_content, true)
            if (item.ideaContent != null) {
                helper.setText(R.id.tv_comment_content, item.ideaContent)
            }

        }

        // A course "A" and lesson "B" give the label 《A》B.
        helper.setText(R.id.tv_from, "《" + item.courseName + "》" + item.lessonName)

        //时间戳
        if (item.dotTime > 0) {
            helper.setGone(R.id.tv_video_time, true)
            helper.setText(R.id.tv_video_time, DateUtils.time2mmss(item.dotTime))
        } else {
            helper.setGone(R.id.tv_video_time, false)
        }


        // Any non-empty attachment list takes exactly one of two paths. noteType 0 means images,
        // and every other value is treated as voice. An empty list hides both the image frame and
        // the voice list.
        if (!CollectionsUtil.isListEmpty(item.ideaAttachments)) {
            //文件类型     0 图片   1 语音
            if (item.noteType == 0) {
                helper.setGone(R.id.rv_voice, false)
                // URLs are gathered in attachment order, so a position in the grid matches its
                // index in the list that is passed to the pager.
                val data_list = ArrayList<String>()

                for (bean in item.ideaAttachments) {
                    data_list.add(bean.accessoryUrl)
                }
                if (data_list.size == 0) {
                    helper.setGone(R.id.fl_photo, false)
                } else if (data_list.size == 1) {
                    helper.setGone(R.id.fl_photo, true)
                    helper.setGone(R.id.iv_cover, true)
                    helper.setGone(R.id.rv_photo, false)
                    //封面图  加载中显示默认图
                    Glide.with(mContext)
                            .asBitmap()
                            .load(data_list[0])
                            .placeholder(R.mipmap.common_ic_default_horizontal)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(helper.getView<ImageView>(R.id.iv_cover))
                    helper.getView<ImageView>(R.id.iv_cover).setOnClickListener(View.OnClickListener {
                        // The bitmap is captured from the tapped cover and passed to the pager
                        // together with index 0.
                        val photoBitmap = ClickUtil.getBitmap(0, helper.getView<View>(R.id.iv_cover))
                        ImagePageActivity.startImagePagerActivity(mContext, data_list, 0, true, photoBitmap)
                    })
                } else {
                    // With two or more images, the cover is hidden and the URLs fill a grid three
                    // columns wide, so five images make two rows of three and two.
                    helper.setGone(R.id.fl_photo, true)
                    helper.setGone(R.id.iv_cover, false)
                    helper.setGone(R.id.rv_photo, true)
                    val rvPhoto = helper.getView<RecyclerView>(R.id.rv_photo)
                    val dailyPhotoAdapter = DailyPhotoAdapter(R.layout.item_daily_photo, data_list)
                    rvPhoto.layoutManager = GridLayoutManager(mContext, 3)
                    // The pager opens at the tapped position, and the bitmap comes from that same
                    // position in rvPhoto.
                    dailyPhotoAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                        val photoBitmap = ClickUtil.getBitmap(position, rvPhoto)
                        ImagePageActivity.startImagePagerActivity(mContext, data_list, position, true, photoBitmap)
                    })
                    rvPhoto.isFocusableInTouchMode = false
                    // The grid adapter is attached to rvPhoto here, after its click listener is
                    // set.
                    dailyPhotoAdapter.bindToRecyclerView(rvPhoto)
                }
            } else {
                // Voice notes never show the image frame, whatever their attachments hold.
                helper.setGone(R.id.fl_photo, false)
                if (item.ideaAttachments.size > 0) {
                    helper.setGone(R.id.rv_voice, true)
                    val rvVoice = helper.getView<RecyclerView>(R.id.rv_voice)
                    rvVoice.layoutManager = LinearLayoutManager(mContext)
                    // Rows are reused, so the decoration is added only when none exists. Without
                    // this check, each bind would stack another 12 dp spacing.
                    if (rvVoice.itemDecorationCount == 0) {
                        rvVoice.addItemDecoration(SpacesItemDecoration(0, DensityUtil.dip2px(12f)))
                    }
                    // The width passed in is the screen width minus 48 dp. On a 1080 px screen
                    // where 48 dp is 144 px, that gives 936.
                    val adapter = StudentsNoteVoiceAdapter(DensityUtil.getScreenWidth() - DensityUtil.dip2px(48f))
                    // A tap on any voice item opens the same detail screen for this note, with
                    // ideaId and note type 1, whatever its position.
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


        // Both icons are set on every bind, so a reused row always shows this note's like and
        // collect state.
        helper.setImageResource(R.id.iv_raise, if (item.isRaise) R.mipmap.ic_meet_liked else R.mipmap.iv_meet_un_like)
        helper.setImageResource(R.id.iv_collect, if (item.isCollection) R.mipmap.idea_favorite else R.mipmap.idea_nofavorite)
        // These ids go to the adapter's child-click listener, which the host sets to act on likes,
        // favourites and author taps.
        helper.addOnClickListener(R.id.ll_raise)
        helper.addOnClickListener(R.id.iv_collect)
        helper.addOnClickListener(R.id.iv_user)
        helper.addOnClickListener(R.id.tv_user_name)
        helper.addOnClickListener(R.id.tv_compony_name)


    }


}
