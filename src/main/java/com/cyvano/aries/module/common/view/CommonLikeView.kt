/*
 * Keeps the like state of one business item in isLike and likeNum. Only show writes them and the
 * label, so the text and colour always match the stored state. businessType and businessId start
 * empty, so one of the setters has to run before a tap sends a like request.
 */
package com.cyvano.aries.module.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter

/**
 * Like button of a business item (type + id): shows the like count, highlighted when the user
 * likes it; a tap likes or unlikes through publicBusinessComponentBehavior/likeBusiness (sign-in
 * required). Without the state given, it is asked from queryBusinessBehaviorLikeData.
 */
class CommonLikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Each view owns its own presenter.
     */
    private val presenter = CommonCommentPresenter()
    private val tvLike = TextView(context)
    private var businessType = ""
    private var businessId = ""
    private var isLike = false
    private var likeNum = 0

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(tvLike)
        setOnClickListener { toggleLike() }
    }

    fun setBusinessTypeAndId(businessType: String, businessId: String) {
        this.businessType = businessType
        this.businessId = businessId
        // The display changes only when the reply has status "SUCCESS" and a body. Otherwise the
        // previous count and colour stay.
        presenter.queryBusinessBehaviorLikeData(UserManager.getInstance().uid, businessType, businessId) {
            if (it?.rt != null && "SUCCESS" == it.status) show(it.rt.isLike, it.rt.likeNum)
        }
    }

    fun setBusinessTypeAndId(businessType: String, businessId: String, isLike: Boolean, likeNum: Int) {
        this.businessType = businessType
        this.businessId = businessId
        show(isLike, likeNum)
    }

    private fun show(isLike: Boolean, likeNum: Int) {
        this.isLike = isLike
        this.likeNum = likeNum
        tvLike.text = "\u2665 $likeNum"
        // The label uses one colour when liked and another when not.
        tvLike.setTextColor(if (isLike) Color.parseColor("#FF4F21") else Color.parseColor("#999999"))
    }

    private fun toggleLike() {
        if (!UserManager.getInstance().isLogin) {
            AManager.getInstance().startLoginActivity(context, "")
            return
        }
        // The new state is worked out before the request. The server is sent the old one ("1" when
        // liked before the tap).
        val like = !isLike
        presenter.likeBusiness(UserManager.getInstance().uid, if (isLike) "1" else "0", businessType, businessId) {
            // The count moves by one and never drops below zero. For example, 5 not liked becomes
            // 6 and liked, and 0 liked becomes 0 and not liked.
            if (it != null && "SUCCESS" == it.status) show(like, Math.max(0, likeNum + if (like) 1 else -1))
        }
    }
}
