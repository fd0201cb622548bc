/*
 * Shows a header of module images above one article card built from the first RecommendTheoryBean.
 * addData stores the article list and tags the module ImageViews in title_container with each
 * module's moduleType, eventType and h5url. It also loads the first module's background into the
 * header, then fills the card. A tap on a module image reads those tags back: eventType "0" passes
 * h5url to AManager.startHtmlActivity, "1" opens HuaBookListActivity for the moduleType, and other
 * values do nothing. The card shows the same fields as RecommendTheoryView and opens the same
 * article screen, but with no tab switching.
 */
package com.cyvano.aries.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aries.common.bean.DiscoveryShareDailyParams
import com.aries.common.bean.recommd.RecommendTheoryList
import com.aries.common.manager.AManager
import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.discovery.activity.DiscoveryDailyArticleActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.HuaBookListActivity
import com.lantalio.common.util.utils.StringUtils
import java.io.Serializable
import java.util.Date

/**
 * mContext is kept as a property so the module click listener can launch screens with it.
 */
class RecommendTheoryViewPro @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, def: Int = 0) : ConstraintLayout(mContext, attrs, def) {

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.recommend_theory_pro, this)

    }

    private var mTabList: List<RecommendTheoryList.RecommendTheoryBean>? = null


    /**
     * Module 0 supplies only the header background; modules 1 onward are bound to the header
     * images, so title_container needs at least list3.size children, each an ImageView after the
     * first.
     */
    fun addData(list3: List<RecommendTheoryList.RecommendModuleBean>, list: List<RecommendTheoryList.RecommendTheoryBean>?) {
        mTabList = list
        // child 0 of the title container is skipped; each module is bound to the next child
        for (index in list3.indices) {
            // Stopping before the last index keeps index + 1 inside list3; with four modules,
            // children 1 to 3 get the tags of modules 1 to 3.
            if (index==list3.size-1){
                continue
            }
            val image = findViewById<ConstraintLayout>(R.id.title_container).getChildAt(index + 1) as ImageView;
            image.scaleType=ImageView.ScaleType.FIT_XY
            image.setTag(R.id.moduleType,list3.get(index+1).moduleType)

            image.setTag(R.id.eventType,list3.get(index+1).eventType)
            image.setTag(R.id.h5url,list3.get(index+1).h5url)
            // The background is loaded once, from list3[0], with teacherhua_pic as the fallback
            // image.
            if (index == 0) {
                ViewUtils.intoImageDefault(list3.get(index).backgroundImagURL, findViewById<RoundedImageView>(R.id.bg_theroy), R.mipmap.teacherhua_pic);
            }
            image.setOnClickListener(listener)
        }
        // setArticleData returns at once for a null or empty list, and the card then keeps
        // whatever it showed before.
        setArticleData()
        if (mTabList!=null){
           setArticleData()
        }
    }

    /**
     * addData must have stored moduleType and eventType as non-null Strings, or these casts fail;
     * a missing h5url becomes an empty string.
     */
    private val listener = OnClickListener {

        val moduleType=it.getTag(R.id.moduleType) as String
        val h5url=it.getTag(R.id.h5url) as String? ?: ""
        val eventType = it.getTag(R.id.eventType) as String
        if (eventType=="0"){
            AManager.getInstance().startHtmlActivity(mContext, h5url, "", true)
        }else if (eventType=="1"){
            // moduleType must be a numeric string, or toInt throws.
            HuaBookListActivity.startAction(mContext,moduleType.toInt())
        }
    }

    private fun setArticleData() {
        if (mTabList==null||mTabList!!.isEmpty()){
            return
        }
        // Only the first article is displayed; any further beans are stored but not shown.
        val bean = mTabList!![0]
        findViewById<TextView>(R.id.tv_content).text = bean.title
        findViewById<RoundedImageView>(R.id.iv_photo).scaleType=ImageView.ScaleType.FIT_XY
        if (!StringUtils.isEmpty(bean.imageURL)) {
            Glide.with(context).load(bean.imageURL).placeholder(R.mipmap.common_ic_default_vertical).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<RoundedImageView>(R.id.iv_photo))
        } else {
            findViewById<RoundedImageView>(R.id.iv_photo).setImageResource(R.mipmap.common_ic_default_vertical)
        }
        // The badge is made visible before the type check so an earlier type "1" article does not
        // leave it hidden.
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

        // pushTime is read as epoch milliseconds, so it must be numeric.
        if (!StringUtils.isEmpty(bean.pushTime)) {
            findViewById<TextView>(R.id.tv_time).text = DateUtils.generateTimeExculdeDay(Date(bean.pushTime.toLong()))
        } else {
            findViewById<TextView>(R.id.tv_time).text = ""
        }

        findViewById<TextView>(R.id.tv_follow).text = bean.readNumber.toString() + context.getString(R.string.discovery_read_count)

        if (!StringUtils.isEmpty(bean.title)) {
            findViewById<TextView>(R.id.tv_content).text = bean.title
        }
        // The listener captures this bean, and bId is sent both as a string id and as an Int.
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
