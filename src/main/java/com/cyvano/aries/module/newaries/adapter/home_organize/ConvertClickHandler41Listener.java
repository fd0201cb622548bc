/*
 * Bridges a click to the static HomeOrganizeAdapter.convertClickHandler41. It holds four text
 * views, the adapter, a company bean and a rank adapter, all set once in the constructor. Since
 * the fields never change, a listener stays tied to the bean it was built with.
 */
package com.cyvano.aries.module.newaries.adapter.home_organize;

import android.view.View;
import android.widget.TextView;

import com.aries.common.bean.meetcircle.BaseCompanyBean;
import com.cyvano.aries.edupage.adapter.OrganizeProduceRankAdapter;

public final class ConvertClickHandler41Listener implements View.OnClickListener {
    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final HomeOrganizeAdapter adapter;

    public final BaseCompanyBean bean;

    public final OrganizeProduceRankAdapter rankAdapter;

    public ConvertClickHandler41Listener(TextView textView1, TextView textView2, TextView textView3, TextView textView4, HomeOrganizeAdapter adapter, BaseCompanyBean bean, OrganizeProduceRankAdapter rankAdapter) {
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.adapter = adapter;
        this.bean = bean;
        this.rankAdapter = rankAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Passes the stored objects in constructor order and appends the clicked view. Keep this
        // order in step with the static method: the TextView parameters are interchangeable to the
        // compiler, so a swap would not be caught.
        HomeOrganizeAdapter.convertClickHandler41(textView1, textView2, textView3, textView4, adapter, bean, rankAdapter, view);
    }
}
