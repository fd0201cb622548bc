/*
 * Shows a ranking row with a name, a score, a medal for index values 1 to 3 and a colored bar
 * whose width depends on the score. Coach rankings scale bars against the score of the first item
 * in the adapter's data, while other rankings treat a score of 100 as full width.
 */
package com.cyvano.aries.edupage.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeProduceRankBean

class OrganizeProduceRankAdapter (maxWidth:Int,isCoachRank:Boolean,color:String = "#E5B95E") : BaseQuickAdapter<OrgnizeProduceRankBean, BaseViewHolder>(R.layout.item_orgnize_produce_rank){

    val maxWidth:Int = maxWidth  //图块最大宽度
    val color:String = color //图块颜色
    val isCoachRank:Boolean = isCoachRank //判断是否是教练图表


    override fun convert(helper: BaseViewHolder?, item: OrgnizeProduceRankBean?) {
        helper?.setText(R.id.tv_username, item?.userName)
        helper?.setText(R.id.tv_score, "${item?.score}")
        // Index values 1, 2 and 3 pick the gold, silver and bronze images; any other index hides
        // the medal with GONE, so it takes no space.
        if (item!=null && item.index==1){
            helper?.getView<ImageView>(R.id.iv_medal)?.visibility = View.VISIBLE
            helper?.getView<ImageView>(R.id.iv_medal)?.setImageResource(R.mipmap.goldmedal)
        }else if (item!=null && item.index==2){
            helper?.getView<ImageView>(R.id.iv_medal)?.visibility = View.VISIBLE
            helper?.getView<ImageView>(R.id.iv_medal)?.setImageResource(R.mipmap.silvermedal)
        }else if (item!=null && item.index==3){
            helper?.getView<ImageView>(R.id.iv_medal)?.visibility = View.VISIBLE
            helper?.getView<ImageView>(R.id.iv_medal)?.setImageResource(R.mipmap.bronzemedal)
        }else{
            helper?.getView<ImageView>(R.id.iv_medal)?.visibility = View.GONE
        }
        //按指定颜色设置图块背景
        val view_score_rank=helper?.getView<View>(R.id.view_score_rank)
        // Color.parseColor accepts strings such as the default #E5B95E and throws
        // IllegalArgumentException on a value it cannot parse.
        view_score_rank?.setBackgroundColor(Color.parseColor(color))
        val layoutParam=view_score_rank?.layoutParams as LinearLayout.LayoutParams
        when{
            // A zero score in the first data item gives every row a zero-width bar, whatever its
            // own score, before either scaling branch is checked.
            data[0].score==0 ->{
                layoutParam.width = 0
            }
            // Coach bars scale in integer math against the first item: score 45, first score 90
            // and maxWidth 300 give 150.
            isCoachRank -> layoutParam.width = item!!.score*maxWidth/data[0].score
            else -> layoutParam.width = item!!.score*maxWidth/100
        }
        view_score_rank?.layoutParams=layoutParam
    }

}
