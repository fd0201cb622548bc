/*
 * Shows the like state of one daily course and lets the reader toggle it. On start it reports a
 * view of the course and loads the like count. A tap sends a like request chosen from the last
 * loaded isLike, and a successful answer reloads the count so the label follows the server.
 * Requests go through a comment presenter bound to this activity's lifecycle.
 */
package com.cyvano.aries.module.fragment.main.company.daily

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aries.common.base.BaseActivity
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter

/**
 * The study page of one daily course ("courseId", of the company "companyId"): records the view and
 * shows the course's likes, which a tap toggles. Business type "11" is the course type.
 */
class DailyCourseStudyActivity : BaseActivity() {

    /**
     * Created on first use, which is in initData, and bound to this activity's lifecycle.
     */
    private val mCommonPresenter by lazy { CommonCommentPresenter().apply { bindLifecycle(this@DailyCourseStudyActivity) } }
    private var courseId: String? = null
    /**
     * Last like state returned by the server; a tap sends "1" when it is true and "0" when it is
     * false.
     */
    private var isLike = false

    override fun doGetLayoutResId(): Int = R.layout.activity_daily_course_study

    override fun initData() {
        courseId = intent.getStringExtra("courseId")
        findViewById<TextView>(R.id.common_tv_title).text = "每日微课"
        mCommonPresenter.viewBusiness(UserManager.getInstance().uid, BUSINESS_TYPE, courseId, null)
        loadLikes()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.common_rl_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_like).setOnClickListener {
            // The label is not flipped locally; after a success loadLikes fetches the new state
            // and count.
            mCommonPresenter.likeBusiness(UserManager.getInstance().uid, if (isLike) "1" else "0", BUSINESS_TYPE, courseId) {
                if (it != null && it.rt != null && "SUCCESS" == it.status) loadLikes()
                else if (it != null && "TOAST" == it.status) ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun loadLikes() {
        mCommonPresenter.queryBusinessBehaviorLikeData(UserManager.getInstance().uid, BUSINESS_TYPE, courseId) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                isLike = it.rt.isLike
                // Example: isLike true with likeNum 12 shows "已赞 12", and false shows "点赞 12".
                findViewById<TextView>(R.id.tv_like).text = (if (isLike) "已赞 " else "点赞 ") + it.rt.likeNum
            }
        }
    }

    companion object {
        /**
         * Sent with the view, like and like-query requests so they all refer to the same kind of
         * item.
         */
        private const val BUSINESS_TYPE = "11"

        @JvmStatic
        fun startAction(context: Context?, courseId: String?, companyId: String?) {
            context?.startActivity(Intent(context, DailyCourseStudyActivity::class.java)
                .putExtra("courseId", courseId).putExtra("companyId", companyId))
        }
    }
}
