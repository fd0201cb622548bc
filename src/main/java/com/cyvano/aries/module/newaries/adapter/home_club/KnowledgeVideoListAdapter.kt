/*
 * Binds short knowledge videos to grid or list rows, whose layout is supplied by the caller. It
 * shows the cover, the titled icons, the subtitle, the like and comment counts, and the like
 * state. Play, container, shadow, comment and like taps are registered as child clicks, so the
 * adapter's item-child-click listener handles them instead of this class.
 */
package com.cyvano.aries.module.newaries.adapter.home_club

import android.widget.ImageView
import android.widget.TextView

import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.utils.ImagesTitleTextview

import tv.danmaku.ijk.media.example.bean.WonderVideoBean

/**
 * 知识小视频家校社  列表
 */
class KnowledgeVideoListAdapter(var layoutId:Int) : BaseQuickAdapter<WonderVideoBean, BaseViewHolder>(layoutId) {


    /**
     * The supplied layout must contain every view id used here.
     */
    override fun convert(helper: BaseViewHolder?, item: WonderVideoBean?) {

        //视频封面
        ViewUtils.intoListIv(item?.videoCover,helper?.getView<ImageView>(R.id.item_ijk_water_flow_imageview))

        //标题
        helper?.getView<ImagesTitleTextview>(R.id.tv_video_title)?.showIconsVideo(item?.icons,item?.videotitle.toString())

        //副标题
        helper?.getView<TextView>(R.id.tv_video_intro)?.setText(item?.operationWords)

        //点赞数
        helper?.getView<TextView>(R.id.tv_video_digg_count)?.setText(item?.timesLike.toString())

        //评论数
        helper?.getView<TextView>(R.id.tv_video_comment_count)?.setText(item?.timesComment.toString())

        //是否点过赞
        helper?.getView<ImageView>(R.id.iv_video_digg)?.setImageResource(if (item?.isLike!!) R.mipmap.iv_course_like else R.mipmap.iv_course_unlike)

        //播放
        helper?.addOnClickListener(R.id.iv_video_paly)

        //播放容器
        helper?.addOnClickListener(R.id.item_ijk_water_flow_container)

        //阴影
        helper?.addOnClickListener(R.id.item_ijk_water_flow_shadow)

        //评论按钮
        helper?.addOnClickListener(R.id.tv_video_comment_count)

        //点赞按钮
        helper?.addOnClickListener(R.id.iv_video_digg)



    }


}
