/*
 * Binds article or listening items to list rows and handles each row's share and like actions.
 * Sharing opens a share dialog. Liking requires a login first, then calls the comment presenter.
 * When the server reports success, the item's like flag and count are flipped in place and the row
 * is rebound. Both presenters are created lazily from the adapter's context, which must be a
 * FragmentActivity.
 */
package com.cyvano.aries.module.newaries.adapter.home_club

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import android.widget.Toast
import androidx.fragment.app.FragmentActivity

import com.aries.common.manager.LoginStatusManager
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.fragment.main.meet.dailydetails.mvp.DailyDetailsPresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.share.ShareUtil

/**
 * 首页，文章/听友，通用的adapter
 * 可实现点赞及分享操作
 */
class EduHomeArticleListenAdapter(layoutResId: Int = R.layout.item_eduhome_article_listen) : BaseQuickAdapter<HomeCourseDataBean.ClubListenList.ClubListenInfo, BaseViewHolder>(layoutResId) {


    /**
     * Created on first access only; casting the context fails unless the adapter is attached to a
     * FragmentActivity.
     */
    val mDailyDetailPresenter by lazy {
        DailyDetailsPresenter(mContext as FragmentActivity)
    }

    /**
     * Bound to the host activity's lifecycle when first created, so the like requests below are
     * tied to that activity.
     */
    val mCommentPresenter by lazy {
        CommonCommentPresenter().apply {
            bindLifecycle(mContext as androidx.fragment.app.FragmentActivity)
        }
    }


    /**
     * This runs again for the same row after a successful like, so every view it sets reflects the
     * item's current state.
     */
    override fun convert(helper: BaseViewHolder?, item: HomeCourseDataBean.ClubListenList.ClubListenInfo?) {

        //标题
        helper?.setText(R.id.tv_title, item?.title)

        //子标题
        helper?.setText(R.id.tv_subtitle, item?.introduction)

        //已阅读
        helper!!.setText(R.id.tv_read_num, "阅读 ${item?.viewNum}")

        //分享数
        if (item!!.canShare) {
            // In this adapter library the flag means "visible", so the share count is shown only
            // for shareable items.
            helper.setGone(R.id.tv_share_num, true)
            helper.setText(R.id.tv_share_num, item.shareNum.toString())
            helper.getView<TextView>(R.id.tv_share_num)
                    .setOnClickListener {
                        // Prefers h5url and falls back to url only when h5url is empty. The 15
                        // matches the "15" type sent with like requests.
                        ShareUtil(mContext as Activity, if (TextUtils.isEmpty(item.h5url)) {
                            item.url
                        } else {
                            item.h5url
                        }, item.shareTitle, item.shareImg, item.shareDesc, 15).apply {
                            setId("${item.id}")
                            showShareDialog((mContext as Activity).window.decorView)
                        }
                    }
        } else {
            helper.setGone(R.id.tv_share_num, false)
        }

        //评论数
        helper?.setText(R.id.tv_comment, item?.commentNum.toString())


        //点赞数
        helper?.setText(R.id.tv_like, item?.likeNum.toString())

        //图标
        ViewUtils.intoIv(item?.img, helper?.getView<ImageView>(R.id.iv_cover))

        //点赞状态
        if (item.haveLike) {
            helper?.setImageResource(2131362918, R.mipmap.ic_meet_liked)
        } else {
            helper?.setImageResource(2131362918, R.mipmap.iv_meet_un_like)
        }


        // A fresh listener is set on each bind, replacing the one from the previous item bound to
        // this recycled view.
        helper.getView<View>(R.id.ll_like).apply {

            setOnClickListener {
                //喜爱按钮点击
                LoginStatusManager.getInstance().ensureAutoLogin(object : LoginStatusManager.ILoginStatusListener {
                    override fun onLogin() {

                        var haveLike: Int

                        // `info` is the same object as `item`, so the changes below mutate the
                        // adapter's data directly.
                        var info = item

                        // The flag sent is the state before the toggle: 1 when the item is already
                        // liked, 0 when it is not.
                        if (item.haveLike) {
                            haveLike = 1
                        } else {
                            haveLike = 0
                        }

                        mCommentPresenter.likeBusiness(UserManager.getInstance().uid, "$haveLike", "15", "${item.id}") {
                            if (it != null && it!!.rt != null && "SUCCESS" == it.status) {


                                // This toggles the item only on SUCCESS. For example, a liked item
                                // with 10 likes becomes unliked with 9.
                                if (info.haveLike) {
                                    info.haveLike = false
                                    info.likeNum = info.likeNum - 1
                                } else {
                                    info.haveLike = true
                                    info.likeNum = info.likeNum + 1
                                }

                                // The position is read when the response arrives, and rebinding
                                // redraws both the like icon and the count.
                                notifyItemChanged(helper.layoutPosition)

                            } else if (it != null && "TOAST" == it.status) {
                                ToastUtils.show(mContext, it.message, Toast.LENGTH_SHORT)
                            }


                        }

                    }

                    // If login is not obtained, the click does nothing.
                    override fun onLoginLose() {

                    }
                })
            }
        }

    }

}
