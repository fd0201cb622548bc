/*
 * Binds activity entries to rows that show a cover, a title, address plus time, and a status
 * label. Tapping a row opens the entry's skipUrl unless the entry has ended. For open entries, the
 * label's color and outlined background come from two lookup tables keyed by mIndex, which the
 * owner sets through setIndex. Ended entries use a fixed gray style instead. Both tables are
 * filled once in init.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.graphics.Color
import android.util.SparseIntArray
import android.widget.TextView

import com.aries.common.bean.recommd.RecommendActivityList
import com.aries.common.manager.AManager
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class SymbiosisActivityAdapter :
    BaseQuickAdapter<RecommendActivityList.RecommendActivityBean, BaseViewHolder>(R.layout.item_symbiosis_activity) {

    /**
     * All rows share this value, and convert reads it at bind time, so changing it only restyles
     * rows bound afterwards.
     */
    var mIndex = 0
    lateinit var sparseArray: SparseIntArray
    lateinit var  sparseArrayBg: SparseIntArray

    /**
     * Keys 1 to 5 each pair a text color with the outlined drawable of the same hue.
     * SparseIntArray returns 0 for absent keys. So with the default mIndex of 0, or any value
     * outside 1..5, the label gets color 0 (fully transparent), and setBackgroundResource(0)
     * removes its background.
     */
    init {
        sparseArray= SparseIntArray()
        sparseArray.put(1,Color.parseColor("#702EA9"))
        sparseArray.put(2,Color.parseColor("#4557A4"))
        sparseArray.put(3,Color.parseColor("#901344"))
        sparseArray.put(4,Color.parseColor("#03AE7E"))
        sparseArray.put(5,Color.parseColor("#28D9A1"))
        sparseArrayBg= SparseIntArray()
        sparseArrayBg.put(1,R.drawable.shape_702ea9_10_stroke1)
        sparseArrayBg.put(2,R.drawable.shape_4557a4_10_stroke1)
        sparseArrayBg.put(3,R.drawable.shape_901344_10_stroke1)
        sparseArrayBg.put(4,R.drawable.shape_03ae7e_10_stroke1)
        sparseArrayBg.put(5,R.drawable.shape_28d9a1_10_stroke1)
    }

    /**
     * Only stores the index. For example, setIndex(3) makes rows bound afterwards use the key-3
     * color and shape_901344_10_stroke1.
     */
    fun setIndex(index: Int) {
        mIndex = index
    }

    override fun convert(helper: BaseViewHolder?, item: RecommendActivityList.RecommendActivityBean?) {
        val textView = helper?.getView<TextView>(R.id.tv_status)
        ViewUtils.intoListIv(item?.img, helper?.getView(R.id.iv_cover))
        helper?.setText(R.id.tv_title, item?.title)
        // Joins address and time with a space, so address "A" and time "B" read "A B". A null part
        // prints as "null".
        helper?.setText(R.id.tv_desc, "${item?.address} ${item?.time}")
        // isEnd is forced with !!, so a null item or a null isEnd throws here.
        if (item?.isEnd!!) {
            textView?.setTextColor(Color.parseColor("#999999"))
            textView?.setBackgroundResource(R.drawable.shape_999999_10_stroke1)
            textView?.text ="报名截止"
        }else{
            textView?.setTextColor(sparseArray[mIndex])
            textView?.setBackgroundResource(sparseArrayBg[mIndex])
            textView?.text = "立即报名"
        }
        // Reapplies the same color and background that the branch above chose, so the result
        // matches that branch.
        textView?.setTextColor(if (item?.isEnd!!) Color.parseColor("#999999") else sparseArray[mIndex])
        textView?.setBackgroundResource(if (item?.isEnd!!) R.drawable.shape_999999_10_stroke1 else sparseArrayBg[mIndex])
        helper?.itemView?.setOnClickListener {
            // Taps on ended entries do nothing. Open entries pass skipUrl with false as the last
            // argument.
            if (!item?.isEnd!!) {
                AManager.getInstance().startHtmlActivity(mContext, item?.skipUrl, "",false)
            }
        }
    }
}
