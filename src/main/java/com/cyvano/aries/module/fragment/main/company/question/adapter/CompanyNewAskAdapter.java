/*
 * Fills rows of a question list with the question text, answer count, creation date and a favorite
 * icon. In the default mode each row shows an answer button and the favorite icon and reports taps
 * on both; in my-list mode both are hidden. setMyListMode should be called before rows bind, since
 * it only affects rows bound afterwards.
 */
package com.cyvano.aries.module.fragment.main.company.question.adapter;

import android.widget.ImageView;

import com.aries.common.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.company.question.bean.CompanyGodQuestionBean;

import java.util.Date;
import java.util.Locale;

public class CompanyNewAskAdapter extends BaseQuickAdapter<CompanyGodQuestionBean, BaseViewHolder> {

    /**
     * Defaults to false, so a new adapter shows the answer button and favorite icon.
     */
    private boolean myListMode;

    public CompanyNewAskAdapter() {
        super(R.layout.item_company_new_question);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyGodQuestionBean item) {
        ImageView ivLike = helper.getView(R.id.iv_like);
        if (item.favorite) {
            ivLike.setImageResource(R.mipmap.collected);
        } else {
            ivLike.setImageResource(R.mipmap.not_collected);
        }
        helper.setText(R.id.tv_title, item.content);
        // A discussCount of 3 shows "3回答"; 0 shows the no-answers label.
        if (item.discussCount > 0) {
            helper.setText(R.id.tv_count, String.format(Locale.CHINA, "%d回答", item.discussCount));
        } else {
            helper.setText(R.id.tv_count, "暂无回答");
        }
        helper.setText(R.id.tv_date, DateUtils.getTime6(new Date(item.createTime)));
        if (!myListMode) {
            helper.addOnClickListener(R.id.tv_answer);
            helper.addOnClickListener(R.id.iv_like);
            // With BaseViewHolder.setGone, true makes the view visible and false removes it from
            // layout.
            helper.setGone(R.id.tv_answer, true);
            helper.setGone(R.id.iv_like, true);
        } else {
            helper.setGone(R.id.tv_answer, false);
            helper.setGone(R.id.iv_like, false);
        }
    }

    public void setMyListMode(boolean bIs) {
        myListMode = bIs;
    }
}
