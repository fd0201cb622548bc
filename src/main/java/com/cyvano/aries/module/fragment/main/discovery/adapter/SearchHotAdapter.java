/*
 * Renders a ranked list of hot search keywords, each row showing its rank badge, keyword and
 * remark.
 */
package com.cyvano.aries.module.fragment.main.discovery.adapter;

import com.aries.common.bean.SearchKeywordListData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;

public class SearchHotAdapter extends BaseQuickAdapter<SearchKeywordListData.SearchKeyword, BaseViewHolder> {

    public SearchHotAdapter() {
        super(R.layout.item_search_hot);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchKeywordListData.SearchKeyword item) {

        // The first three rows each get their own badge background and every later row shares a
        // fourth, so the badge color follows the row's layout position rather than the keyword.
        if (helper.getLayoutPosition() == 0)
            helper.getView(R.id.ivHot).setBackground(mContext.getResources().getDrawable(R.drawable.bg_e12e25_radus4));
        else if (helper.getLayoutPosition() == 1)
            helper.getView(R.id.ivHot).setBackground(mContext.getResources().getDrawable(R.drawable.bg_fd7122_radus4));
        else if (helper.getLayoutPosition() == 2)
            helper.getView(R.id.ivHot).setBackground(mContext.getResources().getDrawable(R.drawable.bg_fcb82b_radus4));
        else
            helper.getView(R.id.ivHot).setBackground(mContext.getResources().getDrawable(R.drawable.bg_bfc5c5_radus4));
        // The rank is the position plus one, so the row at position 0 shows 1.
        helper.setText(R.id.ivHot, String.valueOf(helper.getLayoutPosition() + 1));
        helper.setText(com.necer.R.id.tv_title, item.keyword);
        helper.setText(R.id.tv_desc, item.remark);
    }
}
