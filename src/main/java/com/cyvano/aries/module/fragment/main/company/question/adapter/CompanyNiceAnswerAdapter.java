/*
 * Fills rows of the highlighted-answers list: the question title with a badge, the featured
 * answer's author block and text, the approval count, the date and a favorite icon. Rows whose
 * question has no answers hide the author block and show the question's own date and a no-answers
 * label instead. When a keyword is set, its first match in the title is tinted. Author fields are
 * read from myDiscuss before discussCount is checked, so myDiscuss and its user and userCompany
 * must be non-null even for unanswered questions.
 */
package com.cyvano.aries.module.fragment.main.company.question.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.aries.common.util.DateUtils;
import com.aries.common.util.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.company.question.bean.CompanyGodQuestionBean;
import com.cyvano.aries.view.ImageTextView;

import java.util.Date;
import java.util.Locale;

public class CompanyNiceAnswerAdapter extends BaseQuickAdapter<CompanyGodQuestionBean, BaseViewHolder> {

    /**
     * Search term; null or empty turns highlighting off.
     */
    private String keyWords;

    public CompanyNiceAnswerAdapter() {
        super(R.layout.item_company_nice_answer);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyGodQuestionBean item) {
        ImageTextView tv_title = helper.getView(R.id.tv_title);
        ImageView ivHead = helper.getView(R.id.iv_head);
        ViewUtils.intoUserIv(item.myDiscuss.user.avatar, ivHead);
        helper.setText(R.id.tv_name, item.myDiscuss.user.name);
        helper.setText(R.id.tv_company_name, item.myDiscuss.userCompany.name);
        helper.setText(R.id.tv_desc, item.myDiscuss.content);
        if (item.myDiscuss.likeCount > 0) {
            helper.setText(R.id.tv_like_count, String.format(Locale.CHINA, "%d赞同", item.myDiscuss.likeCount));
        } else {
            helper.setText(R.id.tv_like_count, "暂无赞同");
        }
        helper.setText(R.id.tv_date, DateUtils.getTime6(new Date(item.myDiscuss.createTime)));
        // Badge order: isGodAnswer of 1 wins over hot, and otherwise 0 is passed so no badge
        // resource is named.
        if (item.isGodAnswer == 1) {
            tv_title.setImage(R.mipmap.question);
        } else if (item.hot) {
            tv_title.setImage(R.mipmap.hot_answer);
        } else {
            tv_title.setImage(0);
        }

        // This runs after the count and date were set above and overwrites both; a discussCount of
        // 0 or less shows the question's createTime rather than the answer's.
        if (!(item.discussCount > 0)) {
            helper.getView(R.id.iv_head).setVisibility(View.GONE);
            helper.getView(R.id.tv_name).setVisibility(View.GONE);
            helper.getView(R.id.tv_company_name).setVisibility(View.GONE);
            helper.getView(R.id.tv_desc).setVisibility(View.GONE);
            helper.setText(R.id.tv_like_count, "暂无回答");
            helper.setText(R.id.tv_date, DateUtils.getTime6(new Date(item.createTime)));
        } else {
            helper.getView(R.id.iv_head).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_name).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
        }
        // The extra image appears only when isGodAnswer is exactly 1; any other value hides it.
        if (item.isGodAnswer == 1) {
            helper.getView(R.id.image).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.image).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_like);
        helper.setImageResource(R.id.iv_like, item.favorite ? R.mipmap.collected : R.mipmap.not_collected);
        // Without a keyword the title is plain text.
        if (TextUtils.isEmpty(keyWords)) {
            tv_title.setText(item.content);
        } else {
            String str = item.content;
            // Only the first, case-sensitive match is tinted: for content "how to apply" and
            // keyword "apply", indexOf gives 7 and the span covers 7 to 12.
            if (str.contains(keyWords)) {
                int start = str.indexOf(keyWords);
                SpannableString spannableString = new SpannableString(str);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#A69A62"));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the match
                // from taking the tint.
                spannableString.setSpan(colorSpan, start, start + keyWords.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_title.setText(spannableString);
            } else {
                tv_title.setText(item.content);
            }
        }
    }

    /**
     * Rows already on screen keep their old highlighting until they are bound again.
     */
    public void setkeyWords(String content) {
        this.keyWords = content;
    }
}
