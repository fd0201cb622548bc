/*
 * Shows a row of tab titles, one per RecommendTheoryBean, above a single article card that shows
 * whichever tab is selected. addData rebuilds the title row and stores the list, tagging each
 * title with its position. The shared click listener passes that position to selectIndex.
 * selectIndex restyles every title, fills the card's image, type badge, time, read count and title
 * from the matching bean, and points the card's click at DiscoveryDailyArticleActivity. The stored
 * list and the title row must stay the same length, because selectIndex checks the index against
 * the row but reads the bean from the list.
 */
package com.cyvano.aries.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aries.common.bean.DiscoveryShareDailyParams
import com.aries.common.bean.recommd.RecommendTheoryList
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.discovery.activity.DiscoveryDailyArticleActivity
import com.lantalio.common.util.utils.StringUtils
import java.io.Serializable
import java.util.Date

class RecommendTheoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) : ConstraintLayout(context, attrs, def) {

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.recommend_theory, this)

    }

    /**
     * Position of the selected title, or -1 when none is selected; selectIndex compares against it
     * to skip reselecting the same tab.
     */
    private var globalIndex = -1;
    private var mTabList: List<RecommendTheoryList.RecommendTheoryBean>? = null

    /**
     * addData sets each title's tag to its Int position, so the cast holds for every view this
     * listener is attached to.
     */
    private val listener = OnClickListener {
        var index: Int = it.tag as Int;
        selectIndex(index)

    }

    /**
     * A null list leaves the view unchanged; an empty list clears the row and selects nothing,
     * since selectIndex rejects index 0 when the row has no children.
     */
    fun addData(list: List<RecommendTheoryList.RecommendTheoryBean>?) {
        list?.let {
            mTabList = it

            findViewById<LinearLayout>(R.id.title_container).removeAllViews()
            for (index in list.indices) {
                val t: TextView = TextView(context)
                t.setTextColor(Color.parseColor("#333333"))
                t.textSize = 14f
                t.tag = index
                t.setText(list.get(index).moduleName);
                t.setOnClickListener(listener)
                t.gravity = Gravity.CENTER
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // The first title gets no start margin and each later one gets 20dp, so gaps
                // appear only between titles.
                params.marginStart = if (index > 0) DensityUtil.dip2px(20f) else 0
                findViewById<LinearLayout>(R.id.title_container).addView(t, params)
            }
            // Reset before selecting so a new list still refreshes the card when the previous
            // selection was also 0, instead of hitting selectIndex's early return.
            globalIndex = -1
            selectIndex(0)
        }
    }

    private fun selectIndex(index: Int) {
        if (globalIndex == index)
            return

        // Out-of-range indices are ignored and leave globalIndex unchanged; with three titles,
        // index 3 does nothing.
        if (index in 0 until findViewById<LinearLayout>(R.id.title_container).childCount) {
            globalIndex = index
            val childCount: Int = findViewById<LinearLayout>(R.id.title_container).childCount
            for (i in 0 until childCount) {
                val t: TextView = findViewById<LinearLayout>(R.id.title_container).getChildAt(i) as TextView
                if (i == index) {
                    t.setTextColor(Color.parseColor("#28D9A1"))
                    t.setBackgroundResource(R.mipmap.theory_bg);
                    t.typeface = Typeface.DEFAULT_BOLD
                } else {
                    t.setTextColor(Color.parseColor("#333333"))
                    t.setBackgroundResource(0);
                    t.typeface = Typeface.DEFAULT
                }
            }

            // Indexing the list works because addData adds exactly one title per bean, so a valid
            // child index is also a valid list index.
            val bean = mTabList!![index]
            findViewById<TextView>(R.id.tv_content).text = bean.title
            findViewById<RoundedImageView>(R.id.iv_photo).scaleType = ImageView.ScaleType.FIT_XY
            if (!StringUtils.isEmpty(bean.imageURL)) {
                Glide.with(context).load(bean.imageURL).placeholder(R.mipmap.common_ic_default_vertical).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<RoundedImageView>(R.id.iv_photo))
            } else {
                findViewById<RoundedImageView>(R.id.iv_photo).setImageResource(R.mipmap.common_ic_default_vertical)
            }
            // The badge is shown first so that hiding it for an earlier type "1" bean does not
            // carry over; "2" and "3" swap its icon, and any other type keeps it visible with its
            // last icon.
            findViewById<ImageView>(R.id.tv_show_type).visibility = View.VISIBLE
            when (bean.type) {
                "1" -> {
                    findViewById<ImageView>(R.id.tv_show_type).visibility = View.GONE
                }
                "2" -> {
                    findViewById<ImageView>(R.id.tv_show_type).setImageResource(R.mipmap.iv_discovery_video)
                }
                "3" -> {
                    findViewById<ImageView>(R.id.tv_show_type).setImageResource(R.mipmap.iv_discovery_audio)
                }
            }

            if (!StringUtils.isEmpty(bean.pushTime)) {
                // pushTime is read as epoch milliseconds, so it must be a numeric string or toLong
                // throws.
                findViewById<TextView>(R.id.tv_time).text = DateUtils.generateTimeExculdeDay(Date(bean.pushTime.toLong()))
            } else {
                findViewById<TextView>(R.id.tv_time).text = ""
            }
            findViewById<TextView>(R.id.tv_follow).text = bean.readNumber.toString() + context.getString(R.string.discovery_read_count)

            if (!StringUtils.isEmpty(bean.title)) {
                findViewById<TextView>(R.id.tv_content).text = bean.title
            }

            // The listener is replaced on each selection and captures this bean, so a tap opens
            // the article of the tab selected at that moment; bId is sent both as a string and as
            // an Int.
            findViewById<FrameLayout>(R.id.fl_content).setOnClickListener {
                val intent = Intent(context, DiscoveryDailyArticleActivity::class.java)
                val params = DiscoveryShareDailyParams()
                params.dailySplendId = bean.bId.toString() + ""
                params.shareLink = bean.pageURL
                params.id = bean.bId.toInt()
                params.sharePic = bean.imageURL
                params.shareTitle = bean.title
                intent.putExtra("share_info", params as Serializable)
                context.startActivity(intent)
            }

        }
    }


}
