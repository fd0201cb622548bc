/*
 * Fills one row of a list of answered questions: the question text with a question icon, the
 * featured answer's text, author name, company, avatar, date and approval count, and a favorite
 * icon. Every row reads nested data from item.myDiscuss, so each item needs an answer with its
 * user and userCompany set. Taps on the favorite icon go to the adapter's child click listener.
 */
package com.cyvano.aries.module.fragment.main.company.question.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.aries.common.util.DateUtils;
import com.aries.common.util.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.company.question.bean.CompanyGodQuestionBean;
import com.cyvano.aries.view.ImageTextView;

import java.util.Date;
import java.util.Locale;

public class CompanyGodReplyAdapter extends BaseQuickAdapter<CompanyGodQuestionBean, BaseViewHolder> {

    public CompanyGodReplyAdapter() {
        super(R.layout.item_god_reply);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyGodQuestionBean item) {
        ImageView ivLike = helper.getView(R.id.iv_like);
        ImageTextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_answer = helper.getView(R.id.tv_answer);
        // Both branches set the icon, so a recycled row never keeps the previous item's favorite
        // state.
        if (item.favorite) {
            ivLike.setImageResource(R.mipmap.collected);
        } else {
            ivLike.setImageResource(R.mipmap.not_collected);
        }
        tv_title.setImage(R.mipmap.question);
        tv_title.setText(item.content);
        tv_answer.setText(item.myDiscuss.content);
        helper.setText(R.id.tv_name, item.myDiscuss.user.name);
        helper.setText(R.id.tv_company_name, item.myDiscuss.userCompany.name);
        ImageView ivHead = helper.getView(R.id.iv_head);
        ViewUtils.intoUserIv(item.myDiscuss.user.avatar, ivHead);
        // createTime is read as epoch milliseconds by the Date constructor.
        helper.setText(R.id.tv_date, DateUtils.getTime6(new Date(item.myDiscuss.createTime)));
        // For example a likeCount of 12 shows "12赞同"; zero or a negative value shows the fixed
        // no-approvals label.
        if (item.myDiscuss.likeCount > 0) {
            helper.setText(R.id.tv_useful_count, String.format(Locale.CHINA, "%d赞同", item.myDiscuss.likeCount));
        } else {
            helper.setText(R.id.tv_useful_count, "暂无赞同");
        }
        helper.addOnClickListener(R.id.iv_like);
    }
}
