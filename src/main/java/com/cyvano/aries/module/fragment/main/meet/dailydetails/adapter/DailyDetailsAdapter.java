/*
 * Fills one row of a reply list from a DailyDetailsCommentList reply item: avatar, role label,
 * time, user name and content, plus an optional reply-to mention. fromType is fixed at
 * construction. It decides whether a width offset is computed for the name, and it is passed on to
 * both custom text views. commentCount is set through setCommentCount and lowered by
 * notifyCommentCountAfterDel, but convert never reads it. Clicks on the reply area and the avatar
 * are registered as child clicks, so the adapter's child-click listener handles them.
 */
package com.cyvano.aries.module.fragment.main.meet.dailydetails.adapter;

import android.view.View;
import android.widget.TextView;

import com.aries.common.util.DateUtils;
import com.aries.common.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.meet.dailydetails.bean.DailyDetailsCommentList;
import com.cyvano.aries.view.TvDrawableView;
import com.cyvano.aries.view.TvReplyHtmlView;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.StringUtils;

import java.util.Date;

import org.xutils.common.util.DensityUtil;

public class DailyDetailsAdapter extends BaseQuickAdapter<DailyDetailsCommentList.RT.ReplyList, BaseViewHolder> {

    /**
     * Passed to TvDrawableView.setData and TvReplyHtmlView.setAtData. When true, it also makes
     * convert compute a pixel offset for the name.
     */
    private boolean fromType = false;

    private int commentCount;// 评论数量

    public DailyDetailsAdapter(int layoutResId, boolean fromType) {
        super(layoutResId);
        this.fromType = fromType;
    }
    @Override
    protected void convert(BaseViewHolder helper, DailyDetailsCommentList.RT.ReplyList item) {
        TvDrawableView tv_userName;
        CircleImageView ivAvatar;
        TextView tvTime;
        TextView tvRole;
        TvReplyHtmlView tvContent;
        LogCatUtil.DLog("aries-tag","getCount = " + getItemCount());
        TextView tvCount = (TextView) helper.getView(R.id.tv_total_count);
        // Only the row at layout position 1 shows the "评论" heading. Layout position counts the
        // adapter's header views, so with one header this is the first reply row.
        if (helper.getLayoutPosition() == 1) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("评论");
        } else {
            tvCount.setVisibility(View.GONE);
        }
        ivAvatar = (CircleImageView) helper.getView(R.id.iv_Avatar);
        // An empty image URL sets the default avatar explicitly. Rows are recycled, so without
        // this the row could keep the previous item's picture.
        if (!StringUtils.isEmpty(item.commentPersonImg)) {
            Glide.with(mContext)
                    .load(item.commentPersonImg)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.mipmap.common_ic_default_avatar);
        }
        tvRole = (TextView) helper.getView(R.id.tv_user_role);
        // posterType is dereferenced directly and must not be null. Types "2" and "3" show
        // roleName, and any other type shows describe. In every case the label is hidden when its
        // text is empty.
        if (item.posterType.equals("2")) {
            if (!StringUtils.isEmpty(item.roleName)) {
                tvRole.setText(item.roleName);
                tvRole.setVisibility(View.VISIBLE);
            } else {
                tvRole.setVisibility(View.GONE);
            }
        } else if (item.posterType.equals("3")) {
            if (!StringUtils.isEmpty(item.roleName)) {
                tvRole.setText(item.roleName);
                tvRole.setVisibility(View.VISIBLE);
            } else {
                tvRole.setVisibility(View.GONE);
            }
        } else {
            if (!StringUtils.isEmpty(item.describe)) {
                tvRole.setText(item.describe);
                tvRole.setVisibility(View.VISIBLE);
            } else {
                tvRole.setVisibility(View.GONE);
            }
        }
        tvTime = helper.getView(com.lantalio.audio.R.id.tv_time);
        if (!StringUtils.isEmpty(item.createTime + "")) {
            tvTime.setText(DateUtils.generateTimeExculdeDay(new Date(item.createTime)));
        }
        // In fromType mode the offset is the measured pixel width of the formatted time plus 122dp
        // in pixels. For example, at density 2 with a time text 60px wide, the offset is 244 + 60
        // = 304. Otherwise the offset stays 0.
        int offsetWidth = 0;
        if (fromType) {
            offsetWidth = (int) tvTime.getPaint().measureText(DateUtils.generateTimeExculdeDay(new Date(item.createTime)));
            offsetWidth = DensityUtil.dip2px(122) + offsetWidth;
        } else {
            offsetWidth = 0;
        }
        tv_userName = helper.getView(R.id.tv_userName);
        // The name view gets the name, the item type, the offset, the mode, a fixed colour
        // "#362F3B" and size 16.
        tv_userName.setData(item.commentPerson, item.type, offsetWidth, fromType, "#362F3B", 16);

        tvContent = (TvReplyHtmlView) helper.getView(R.id.tv_comment_content);
        if (!StringUtils.isEmpty(item.commentContent)) {
            tvContent.setText(item.commentContent);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        // The reply-to data is applied only when a parent name exists. It is applied after
        // setText, with the same commentContent passed again.
        if (!StringUtils.isEmpty(item.commentParentName)) {
            LogCatUtil.DLog("aries-tag", "fName = " + item.commentPersonUid + "   " + item.commentParentUid);
            tvContent.setAtData(null, 0, false, item.commentParentName, item.replyType, fromType, item.commentContent);
        }
        // These ids go to BaseQuickAdapter's item-child click listener, not to the row's item
        // click.
        helper.addOnClickListener(R.id.ll_reply);
        helper.addOnClickListener(R.id.iv_Avatar);

    }


    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Clamped at zero, so a delete beyond the count leaves 0 rather than a negative value; for
     * example, 0 goes to -1 and is reset to 0.
     */
    public void notifyCommentCountAfterDel() {
        commentCount --;
        if (commentCount < 0)
            commentCount = 0;
    }
}
