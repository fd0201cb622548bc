/*
 * Binds a mixed favorites list whose rows use one of two layouts by item type: type 0 is a
 * question row with the new-question layout, type 1 is an answer row with the nice-answer layout.
 * Each bean supplies its own type through BaseMultiItemQuickAdapter, and convert switches on that
 * type to fill the matching views. Both branches read from myDiscuss, so every item needs it set.
 */
package com.cyvano.aries.module.fragment.main.company.question.adapter;

import android.view.View;
import android.widget.ImageView;

import com.aries.common.util.DateUtils;
import com.aries.common.util.ViewUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.company.question.bean.CompanyGodQuestionBean;
import com.cyvano.aries.view.ImageTextView;

import java.util.Date;
import java.util.Locale;

public class MyCollectionAdapter extends BaseMultiItemQuickAdapter<CompanyGodQuestionBean, BaseViewHolder> {

   public MyCollectionAdapter() {
      // Passing null starts the adapter with no data.
      super(null);
      // The type numbers here must match the values the beans report, or no layout is found for
      // them.
      addItemType(1, R.layout.item_company_nice_answer);
      addItemType(0, R.layout.item_company_new_question);
   }

   @Override
   protected void convert(BaseViewHolder helper, CompanyGodQuestionBean item) {
      switch (helper.getItemViewType()) {
         case 0:
            ImageView ivLike = helper.getView(R.id.iv_like);
            // Question rows take the favorite icon from the like flag, while type 1 rows take it
            // from favorite.
            if (item.like) {
               ivLike.setImageResource(R.mipmap.collected);
            } else {
               ivLike.setImageResource(R.mipmap.not_collected);
            }
            helper.setText(R.id.tv_title, item.content);
            // A discussCount of 5 shows "5回答"; 0 shows the no-answers label.
            if (item.discussCount > 0) {
               helper.setText(R.id.tv_count, String.format(Locale.CHINA, "%d回答", item.discussCount));
            } else {
               helper.setText(R.id.tv_count, "暂无回答");
            }
            // The date comes from the answer's createTime even on question rows, so myDiscuss must
            // be present here too.
            helper.setText(R.id.tv_date, DateUtils.getTime6(new Date(item.myDiscuss.createTime)));
            helper.setGone(R.id.tv_answer, false); //强制不显示
            break;

         case 1:
            ImageTextView tv_title = helper.getView(R.id.tv_title);
            ImageView ivHead = helper.getView(R.id.iv_head);
            ViewUtils.intoUserIv(item.myDiscuss.user.avatar, ivHead);
            helper.setText(R.id.tv_name, item.myDiscuss.user.name);
            helper.setText(R.id.tv_company_name, item.myDiscuss.userCompany.name);
            helper.setText(R.id.tv_desc, item.myDiscuss.content);
            // Unlike the other adapters, the approval count is printed even when it is zero, for
            // example "0赞同".
            helper.setText(R.id.tv_like_count, String.format(Locale.CHINA, "%d赞同", item.myDiscuss.likeCount));
            helper.setText(R.id.tv_date, DateUtils.getTime6(new Date(item.myDiscuss.createTime)));
            // Only hot or none here; this list never shows the question badge.
            if (item.hot) {
               tv_title.setImage(R.mipmap.hot_answer);
            } else {
               tv_title.setImage(0);
            }
            helper.setText(R.id.tv_title, item.content);

            // Unanswered questions hide the author block and replace the count text set above;
            // unlike the nice-answer adapter, the date keeps the answer's time.
            if (!(item.discussCount > 0)) {
               helper.getView(R.id.iv_head).setVisibility(View.GONE);
               helper.getView(R.id.tv_name).setVisibility(View.GONE);
               helper.getView(R.id.tv_company_name).setVisibility(View.GONE);
               helper.getView(R.id.tv_desc).setVisibility(View.GONE);
               helper.setText(R.id.tv_like_count, "暂无回答");
            } else {
               helper.getView(R.id.iv_head).setVisibility(View.VISIBLE);
               helper.getView(R.id.tv_name).setVisibility(View.VISIBLE);
               helper.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);
               helper.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
            }
            // Only type 1 rows report favorite taps to the child click listener.
            helper.addOnClickListener(R.id.iv_like);
            helper.setImageResource(R.id.iv_like, item.favorite ? R.mipmap.collected : R.mipmap.not_collected);
            break;
      }
   }
}
