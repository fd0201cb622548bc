/*
 * Fills each comment row with the author's avatar, a role or description label, the formatted
 * creation time, the author's name and the comment text. When the comment replies to someone, the
 * text also gets an @-mention. Only the first row shows a header with the number of comments held
 * in the adapter, plus a divider. The fromType flag comes from the constructor and is passed to
 * the name and content views; when it is true, the width of the time text plus a fixed offset is
 * also passed to the name view. A separate counter is set through setCommentCount and lowered
 * after a delete, never going below zero.
 */
package com.cyvano.aries.module.newaries.adapter.home_organize;

import android.view.View;
import android.widget.TextView;

import com.aries.common.util.DateUtils;
import com.aries.common.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;
import com.cyvano.aries.module.common.bean.CommentBean;
import com.cyvano.aries.view.TvDrawableView;
import com.cyvano.aries.view.TvReplyHtmlView;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.StringUtils;

import java.util.Date;

import org.xutils.common.util.DensityUtil;

public class OrganizeProjectReplayListAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    /**
     * When true, the time width is measured and handed to the name view; when false, that width is
     * 0.
     */
    private boolean fromType = false;

    /**
     * Written only by setCommentCount and notifyCommentCountAfterDel; the header in convert uses
     * getData().size() instead.
     */
    private int commentCount;

    public OrganizeProjectReplayListAdapter(int layoutResId, boolean fromType) {
        super(layoutResId);
        this.fromType = fromType;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        LogCatUtil.DLog("aries-tag", "getCount = " + getItemCount());

        /*******************--评论统计--********************/
        TextView tvTotalCount = helper.getView(R.id.tv_total_count);
        View diviLine = helper.getView(R.id.divi_line);
        // Rows are recycled, so every row other than position 0 must hide the header and divider
        // again, or a reused first-row view would show them twice.
        if (helper.getLayoutPosition() == 0) {
            tvTotalCount.setVisibility(View.VISIBLE);
            diviLine.setVisibility(View.VISIBLE);
            tvTotalCount.setText("评论（" + getData().size() + "）");
        } else {
            tvTotalCount.setVisibility(View.GONE);
            diviLine.setVisibility(View.GONE);
        }

        /*******************-- 用户头像 --********************/
        CircleImageView ivAvatar = (CircleImageView) helper.getView(R.id.iv_Avatar);
        if (!StringUtils.isEmpty(item.commentPersonImg)) {
            Glide.with(mContext)
                    .load(item.commentPersonImg)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(ivAvatar);
        } else {
            // The default avatar must be set explicitly, otherwise a recycled view keeps the
            // previous comment's picture.
            ivAvatar.setImageResource(R.mipmap.common_ic_default_avatar);
        }

        /*******************--提问人的所属角色--********************/
        TextView tvUserRole = helper.getView(R.id.tv_user_role);
        // posterType 2 and 3 both show roleName; every other type shows describe, and the label is
        // hidden when the chosen text is empty.
        if (item.posterType == 2) {
            if (!StringUtils.isEmpty(item.roleName)) {
                tvUserRole.setText(item.roleName);
                tvUserRole.setVisibility(View.VISIBLE);
            } else {
                tvUserRole.setVisibility(View.GONE);
            }
        } else if (item.posterType == 3) {
            if (!StringUtils.isEmpty(item.roleName)) {
                tvUserRole.setText(item.roleName);
                tvUserRole.setVisibility(View.VISIBLE);
            } else {
                tvUserRole.setVisibility(View.GONE);
            }
        } else {
            if (!StringUtils.isEmpty(item.describe)) {
                tvUserRole.setText(item.describe);
                tvUserRole.setVisibility(View.VISIBLE);
            } else {
                tvUserRole.setVisibility(View.GONE);
            }
        }

        /*******************-- 创建时间 --********************/
        TextView tvTime = helper.getView(com.lantalio.audio.R.id.tv_time);
        if (!StringUtils.isEmpty(item.createTime + "")) {
            tvTime.setText(DateUtils.generateTimeExculdeDay(new Date(item.createTime)));
        }

        //获取时间的宽度
        int timeInt = 0;
        if (fromType) {
            timeInt = (int) tvTime.getPaint().measureText(DateUtils.generateTimeExculdeDay(new Date(item.createTime)));
            // This adds a fixed 122dp to the measured time width; for example, 80 px of text at
            // density 2 gives 244 + 80 = 324 px.
            timeInt = DensityUtil.dip2px(122) + timeInt;
        } else {
            timeInt = 0;
        }

        TvDrawableView tvUserName = helper.getView(R.id.tv_userName);
        tvUserName.setData(item.commentPerson, 2, timeInt, fromType, "#362F3B", 16);

        /*******************-- 评论内容 --********************/
        TvReplyHtmlView tvReplyContent = helper.getView(R.id.tv_comment_content);
        if (!StringUtils.isEmpty(item.commentContent)) {
            tvReplyContent.setText(item.commentContent);

            tvReplyContent.setVisibility(View.VISIBLE);
        } else {
            tvReplyContent.setVisibility(View.GONE);
        }

        //@消息
        if (!StringUtils.isEmpty(item.commentParentName)) {
            LogCatUtil.DLog("aries-tag", "fName = " + item.commentPersonUid + "   " + item.commentParentUid);

            // Runs after setText, so the content view already holds the comment text when the
            // parent's name is added as an @-mention.
            tvReplyContent.setAtData(null, 0, false, item.commentParentName, 2, fromType, item.commentContent);
        }

        /*******************-- 添加点击事件 --********************/
        helper.addOnClickListener(R.id.ll_reply);
        helper.addOnClickListener(R.id.iv_Avatar);
    }

    /**
     * 设置总的评论数量
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * 删除一条评论后，总评论数减1
     */
    public void notifyCommentCountAfterDel() {
        // When the count is already 0, it drops to -1 and is then set back to 0.
        commentCount--;
        if (commentCount < 0) {
            commentCount = 0;
        }
    }
}
