/*
 * Fills one row of an article comment list: like icon by praise state, user name, like count,
 * avatar, text and posting time. Taps on two row containers are registered with the adapter, so
 * its child click listener receives them.
 */
package com.cyvano.aries.module.fragment.main.discovery.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.aries.common.util.DateUtils;
import com.aries.common.util.PhoneUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.discovery.bean.ArticleCommentList;
import com.lantalio.common.util.utils.StringUtils;

import java.util.Date;

public class DailyArticleCommentAdapter extends BaseQuickAdapter<ArticleCommentList.RT.ArticleComment, BaseViewHolder> {

    public DailyArticleCommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleCommentList.RT.ArticleComment item) {
        ImageView iv_like = helper.getView(R.id.iv_like);
        ImageView ivHeader = helper.getView(R.id.iv_header);
        // Both branches set an image, so a reused row never keeps the previous comment's like
        // state.
        if (item.isPraise) {
            iv_like.setImageResource(R.mipmap.ic_meet_liked);
        } else {
            iv_like.setImageResource(R.mipmap.iv_meet_un_like);
        }
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        if (!StringUtils.isEmpty(item.userName))
            tvUserName.setText(item.userName);

        TextView tv_like_count = helper.getView(R.id.tv_like_count);
        // The count is formatted by PhoneUtils.generateNumber, and the empty string concatenation
        // turns the result into text.
        tv_like_count.setText(PhoneUtils.generateNumber(item.raiseCount)+"");
        if (!StringUtils.isEmpty(item.avatar)) {
            Glide.with(mContext).load(item.avatar).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivHeader);
        } else {
            // Without an avatar URL the default image is set explicitly, replacing any avatar a
            // reused row still shows.
            ivHeader.setImageResource(R.mipmap.common_ic_default_avatar);
        }
        TextView tvContent = helper.getView(R.id.tv_comment);
        if (!StringUtils.isEmpty(item.commentContent))
            tvContent.setText(item.commentContent);
        // The time view id comes from the com.lantalio.audio resources, so the row layout must use that
        // id.
        TextView tvDate = helper.getView(com.lantalio.audio.R.id.tv_time);
        // createTime is a decimal string read as milliseconds since the epoch; text that is not a
        // number makes Long.valueOf throw.
        if (!StringUtils.isEmpty(item.createTime))
            tvDate.setText( DateUtils.getTimestampString(new Date(Long.valueOf(item.createTime))));

        helper.addOnClickListener(R.id.ll_def_view);
        helper.addOnClickListener(R.id.ll_item_view);

    }
}
