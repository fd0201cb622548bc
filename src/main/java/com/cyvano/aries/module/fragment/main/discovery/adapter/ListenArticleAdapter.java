/*
 * Fills one comment row from a CommentBean with its like state, commenter name, like count,
 * avatar, text and time. Two row containers forward taps to the adapter's child click listener,
 * and the ll_def_view container is hidden on every row.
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
import com.cyvano.aries.module.common.bean.CommentBean;
import com.lantalio.common.util.utils.StringUtils;

import java.util.Date;

public class ListenArticleAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public ListenArticleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        ImageView iv_like = helper.getView(R.id.iv_like);
        ImageView ivHeader = helper.getView(R.id.iv_header);
        // Only a value of 1 counts as liked; any other value shows the unliked icon.
        if (item.isLike == 1) {
            iv_like.setImageResource(R.mipmap.ic_meet_liked);
        } else {
            iv_like.setImageResource(R.mipmap.iv_meet_un_like);
        }
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        if (!StringUtils.isEmpty(item.commentPerson))
            tvUserName.setText(item.commentPerson);

        TextView tv_like_count = helper.getView(R.id.tv_like_count);
        tv_like_count.setText(PhoneUtils.generateNumber(item.likeCount)+"");
        // Without an image URL the default avatar is set, so a reused row drops the previous
        // commenter's picture.
        if (!StringUtils.isEmpty(item.commentPersonImg)) {
            Glide.with(mContext).load(item.commentPersonImg).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivHeader);
        } else {
            ivHeader.setImageResource(R.mipmap.common_ic_default_avatar);
        }
        TextView tvContent = helper.getView(R.id.tv_comment);
        if (!StringUtils.isEmpty(item.commentContent))
            tvContent.setText(item.commentContent);
        TextView tvDate = helper.getView(com.lantalio.audio.R.id.tv_time);
        // createTime is used directly as epoch milliseconds, with no parsing or empty check.
        tvDate.setText( DateUtils.getTimestampString(new Date(item.createTime)));

        helper.addOnClickListener(R.id.ll_def_view);
        helper.addOnClickListener(R.id.ll_item_view);
        // setGone with false sets the view to GONE, so ll_def_view is hidden in every row of this
        // list even though it is registered for clicks.
        helper.setGone(R.id.ll_def_view,false);

    }
}
