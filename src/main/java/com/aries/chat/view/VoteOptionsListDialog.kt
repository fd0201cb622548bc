/*
 * Shows a full-screen dialog with one swipeable card per vote option, each listing who voted for
 * it. When the activity is created, the fragment sets up the pager and sends uid, groupId and
 * voteId to ChatPresenter.requestOptionVoters. A SUCCESS reply is stored, one card per option is
 * inflated into mViewsList, the cards go to OneViewPagerAdapter, and the pager jumps to the
 * "current" argument. Cards are filled later by setViewPagerPage, first for the starting page and
 * then on each page selection, and both read the shared mVotersListBean.
 */
package com.aries.chat.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.aries.chat.R
import com.aries.chat.adapter.DetailOptionVotersAdapter
import com.aries.chat.adapter.OneViewPagerAdapter
import com.aries.chat.adapter.ScaleTransformer
import com.aries.chat.model.OptionVotersBean
import com.aries.chat.service.ChatPresenter
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils

import java.util.ArrayList
import java.util.TreeMap

import tv.danmaku.ijk.media.example.util.DisplayUtil

/**
 * <p>
 * 票选 选项列表 展示
 * <p>
 *
 */
class VoteOptionsListDialog : DialogFragment() {

    /**
     * Card views in the same order as mVotersListBean.list; null until the first successful reply.
     */
    private var mViewsList: ArrayList<View>? = null
    /**
     * Set only in the SUCCESS branch of the reply callback.
     */
    private lateinit var mVotersListBean: OptionVotersBean
    private lateinit var page_text: TextView
    private val chatPresenter by lazy { ChatPresenter(null) }

    /**
     * Outside taps do not close the dialog; close_img calls dismiss() instead.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.vote_result_detail_dialog)
        // The window attributes are changed after setContentView so the dialog fills the screen in
        // both directions.
        val params = dialog.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = params
        dialog.window?.setWindowAnimations(R.style.DialogAlphaIn)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        page_text = dialog!!.findViewById(R.id.page_text) as TextView
        dialog?.findViewById<View>(R.id.close_img)?.setOnClickListener {
            dismiss()
        }
        val mViewPager = dialog!!.findViewById(R.id.viewpager) as ViewPager
        // Keeps two pages alive on each side, and the negative 5 dp margin draws neighbouring
        // cards slightly overlapping.
        mViewPager.offscreenPageLimit = 2
        mViewPager.pageMargin = DisplayUtil.dip2px(activity, (-5).toFloat())
        mViewPager.setPageTransformer(false, ScaleTransformer())
        mViewPager!!.addOnPageChangeListener(MyOnPageChangeListener())

        // Missing groupId or voteId arguments are sent as empty strings.
        val param = TreeMap<String, String>()
        param["uid"] = UserManager.getInstance().uid
        param["groupId"] = arguments?.getString("groupId") ?: ""
        param["voteId"] = arguments?.getString("voteId") ?: ""

        // Only replies with a non-null rt are handled: SUCCESS builds the pager, TOAST shows the
        // server message, and any other status is ignored.
        chatPresenter.requestOptionVoters(param) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                mVotersListBean = it.rt as OptionVotersBean
                // The cards must exist before the adapter is built from mViewsList, and the
                // adapter must be set before currentItem.
                initResultDialogViews()
                mViewPager!!.adapter = OneViewPagerAdapter(mViewsList)

                val current = arguments?.getInt("current") ?: 0
                mViewPager.currentItem = current

                // Fills the starting card directly, since setting currentItem to the page that is
                // already selected (for example 0) does not fire onPageSelected.
                setViewPagerPage(current, mVotersListBean!!.list)

            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Updates the counter and binds options[position] into the card at the same index. Positions
     * outside mViewsList are ignored, and any exception is printed and swallowed. For example,
     * position 1 of 4 options shows "2/4".
     */
    private fun setViewPagerPage(position: Int, options: List<OptionVotersBean.OptionLists>) {

        try {
            if (position >= 0 && position <= mViewsList!!.size - 1) {
                val option = options[position]
                val sb = StringBuffer()
                page_text.text = sb.append(position + 1).append("/").append(options.size).toString()

                val view = mViewsList!![position]

                (view.findViewById(R.id.letter_text) as TextView).text = option.title + "选项"
                (view.findViewById(R.id.person_text) as TextView).text = "(" + (option.voters?.size ?: 0) + " 人)"

                val mListView = view.findViewById(R.id.listview) as ListView
                val tvEmpty = view.findViewById(R.id.tvEmpty) as TextView
                // With null or zero voters, the list is hidden and tvEmpty shown; otherwise
                // tvEmpty is hidden and the voters are bound through DetailOptionVotersAdapter.
                if (option.voters == null || option.voters!!.size == 0) {
                    tvEmpty.visibility = View.VISIBLE
                    mListView.visibility = View.GONE
                } else {
                    tvEmpty.visibility = View.GONE
                    mListView.adapter = DetailOptionVotersAdapter(activity, option.voters)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Rebuilds mViewsList from scratch with one card per option; only the header background is set
     * here, and text and voters are bound later.
     */
    private fun initResultDialogViews() {
        if (mViewsList == null) {
            mViewsList = ArrayList()
        }

        mViewsList?.clear()
        var i = 0
        val count = mVotersListBean.list.size
        while (i < count) {
            val cardView = layoutInflater.inflate(R.layout.vote_detail_card_layout, null)
            mViewsList?.add(cardView)

            val head_layout = cardView.findViewById(R.id.head_layout) as RelativeLayout
            val drawable = GradientDrawable()
            drawable.setColor(Color.parseColor("#FFA421"))
            head_layout.background = drawable
            ++i
        }

    }

    private inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Binds the newly selected card, and the catch keeps a failure from leaving the listener.
         */
        override fun onPageSelected(position: Int) {
            try {
                val votersBean = mVotersListBean
                if (votersBean.list != null) {
                    setViewPagerPage(position, votersBean.list)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

}
