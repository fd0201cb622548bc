package com.cyvano.aries.edupage.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.aries.common.base.BaseActivity
import com.aries.common.util.ViewUtils
import com.cyvano.aries.R
import com.cyvano.aries.edupage.fragment.EduHeadlineListFragment

/**
 * The headline list opened from the headline section of the organisation home ("more"): the
 * section's title picture on top and the paged headlines below, of the label the extras name
 * ("newsLabelId"; none: every label's).
 */
class EduHeadlineTabListActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, titleImageUrl: String?): Intent {
            return Intent(context, EduHeadlineTabListActivity::class.java).putExtra("titleImageUrl", titleImageUrl)
        }
    }

    override fun doGetLayoutResId(): Int = R.layout.activity_edu_headline_tab_list

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        ViewUtils.intoImageDefault(intent.getStringExtra("titleImageUrl"), findViewById(R.id.iv_headline_title), R.mipmap.icon_edu_headline_title)
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, EduHeadlineListFragment().apply { arguments = intent.extras }).commit()
        }
    }
}
