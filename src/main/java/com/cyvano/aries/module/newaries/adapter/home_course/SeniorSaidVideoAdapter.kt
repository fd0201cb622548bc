/*
 * Shows one row per group of senior videos, with a title, a horizontal list of that group's
 * videos, and a "more" link. The courseId from the constructor is shared by every row and is
 * passed on when the full list screen is opened. Each bind gives the nested list a new video
 * adapter, filled from the item's page records.
 */
package com.cyvano.aries.module.newaries.adapter.home_course

import android.util.Pair
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DensityUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisVideoAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.SymbiosisVideoListFragment
import com.cyvano.aries.module.newaries.databean.SeniorSaidVideoList

class SeniorSaidVideoAdapter(var courseId: String) :
    BaseQuickAdapter<SeniorSaidVideoList?, BaseViewHolder>(R.layout.item_senior_said_video) {
    override fun convert(helper: BaseViewHolder?, item: SeniorSaidVideoList?) {
        helper?.setText(R.id.tv_senior_said_title, item?.title)
        val rv_senior_said_video = helper?.getView<RecyclerView>(R.id.rv_senior_said_video)
        // The nested list scrolls horizontally, left to right.
        rv_senior_said_video?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // Rows are reused, so the spacing decoration is added only when the nested list has none,
        // which stops the gaps from growing on each bind.
        if (rv_senior_said_video?.itemDecorationCount == 0) {
            rv_senior_said_video?.addItemDecoration(
                SpacesItemDecoration(
                    DensityUtil.dip2px(7F),
                    0,
                    0,
                    1
                )
            )
        }

        val symbiosisVideoAdapter = SymbiosisVideoAdapter()
        // Null records leave the new adapter empty, which clears any videos shown earlier in a
        // reused row.
        item?.tPageRecords?.records?.let {
            symbiosisVideoAdapter.replaceData(it)
        }
        rv_senior_said_video?.adapter = symbiosisVideoAdapter


        // The "more" link opens a generic fragment host titled with this row's title. It passes
        // the row's type as seniorType, the shared courseId, and a fixed videoType of "1", each as
        // a string.
        helper?.getView<TextView>(R.id.tv_senior_said_more)
            ?.setOnClickListener {
                AssembleFragmentActivity.startForJava(
                    mContext,
                    item?.title!!,
                    SymbiosisVideoListFragment::class.java,
                    Pair("seniorType",item?.type.toString()),
                    Pair("courseId",courseId),
                    Pair("videoType","1")
                )
            }


    }
}
