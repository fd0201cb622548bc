/*
 * Shows, in a 300dp-wide, full-height dialog, the voters behind each option of a vote, one
 * swipeable card per option. onActivityCreated requests the voter data with the user id and the
 * "groupId" and "voteId" arguments. On a SUCCESS reply it stores the bean, inflates one card per
 * option into mViewsList, hands them to the ViewPager and opens the page from the "current"
 * argument. Each card is filled with its title, count and voters only when its page is shown, by
 * setViewPagerPage, whether called directly or from the page-change listener.
 */
package com.dordenex.tcc.widget.classtools

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.aries.chat.adapter.DetailOptionVotersAdapter
import com.aries.chat.adapter.OneViewPagerAdapter
import com.aries.chat.adapter.ScaleTransformer
import com.aries.chat.model.OptionVotersBean
import com.aries.chat.service.ChatPresenter
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.tcc.R
import java.util.ArrayList
import java.util.TreeMap

/**
 * Reads the arguments "groupId" and "voteId" as strings and "current" as an int page index, each
 * falling back to "" or 0 when absent.
 */
class CcVoteOptionsListDialog : DialogFragment() {

    private lateinit var page_text: TextView
    private lateinit var mVotersListBean: OptionVotersBean
    /**
     * Holds one inflated card per entry of mVotersListBean.list, in the same order, so a page
     * index also indexes the option list; stays null until the first successful reply.
     */
    private var mViewsList: ArrayList<View>? = null

    private val chatPresenter by lazy { ChatPresenter(null as FragmentActivity?) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity as Context
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.setCanceledOnTouchOutside(false) //点击外部无法关闭
        dialog.setContentView(R.layout.dialog_cc_vote_result_detail)
        val lp: WindowManager.LayoutParams? = dialog.window?.attributes
        // The width is given in dp and converted to pixels, so the card keeps the same physical
        // size across screen densities.
        lp!!.width = ConvertUtils.dp2px(300f)
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = lp
        dialog.window?.setWindowAnimations(R.style.DialogAlphaIn)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateDialog has set the content view, so these lookups find the layout's
        // views.
        page_text = dialog!!.findViewById(R.id.page_text)
        dialog?.findViewById<View>(R.id.close_img)?.setOnClickListener { dismiss() }
        val viewpager: ViewPager = dialog!!.findViewById(R.id.viewpager)
        // Keeps two pages on each side of the current one alive, so neighbouring cards stay
        // inflated while the user swipes.
        viewpager.offscreenPageLimit = 2
        viewpager.setPageTransformer(false, ScaleTransformer())
        viewpager.addOnPageChangeListener(MyOnPageChangeListener())


        //请求接口
        val map = TreeMap<String, String>()
        map.put("uid", UserManager.getInstance().uid)
        //群标识
        map.put("groupId", arguments?.getString("groupId") ?: "")
        //调研标识
        map.put("voteId", arguments?.getString("voteId") ?: "")
        // Replies that are null, have a null rt, or have a status other than SUCCESS or TOAST are
        // ignored and leave the pager empty.
        chatPresenter.requestOptionVoters(map) { result ->
            if (result != null) {
                if (result?.rt != null) {
                    if (result?.status == "SUCCESS") {
                        mVotersListBean = result?.rt as OptionVotersBean
                        initResultDialogViews()
                        viewpager.adapter = OneViewPagerAdapter(mViewsList)
                        viewpager.currentItem = arguments?.getInt("current") ?: 0
                        val current = arguments?.getInt("current") ?: 0
                        // Fills the starting page directly, so it is populated without waiting for
                        // a page-change callback.
                        setViewPagerPage(current, mVotersListBean.list)
                    } else if (result?.status == "TOAST") {
                        ToastUtils.show(activity, result?.message, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    /**
     * Fills one card from the option at the same index; any exception is printed rather than
     * thrown, so a bad entry leaves that card blank instead of closing the dialog.
     */
    private fun setViewPagerPage(position: Int, voteLists: List<OptionVotersBean.OptionLists>) {
        try {
            // Out-of-range positions are ignored, e.g. position 5 when there are five cards
            // (indices 0 to 4).
            if (position < 0 || position > mViewsList!!.size - 1) {
                return
            }
            val lists = voteLists[position]
            // The indicator is 1-based: position 2 of 5 options shows "3/5".
            page_text.setText(
                StringBuffer().append(position + 1).append("/").append(voteLists.size).toString()
            )
            val view = mViewsList!![position]
            view.findViewById<TextView>(R.id.letter_text).setText(lists.title + "选项")
            view.findViewById<TextView>(R.id.person_text).setText("(" + (lists.voters?.size ?: 0) + " 人)")
            val listView = view.findViewById<View>(R.id.listview) as ListView
            val tvEmpty = view.findViewById<View>(R.id.tvEmpty) as TextView
            val ivEmpty = view.findViewById<View>(R.id.ivEmpty)
            // A null or empty voter list switches the card to its empty-state text and image and
            // hides the list.
            if (lists.voters == null || lists.voters.isEmpty()) {
                tvEmpty.visibility = View.VISIBLE
                ivEmpty.visibility = View.VISIBLE
                listView.visibility = View.GONE
            } else {
                tvEmpty.visibility = View.GONE
                ivEmpty.visibility = View.GONE
                listView.adapter = DetailOptionVotersAdapter(activity, lists.voters)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initResultDialogViews() {
        if (mViewsList == null) {
            mViewsList = ArrayList<View>()
        }
        // Clearing first means a repeated reply rebuilds the cards instead of appending to them.
        mViewsList?.clear()
        var i = 0
        while (i < mVotersListBean.list.size) {
            val view = layoutInflater.inflate(R.layout.card_cc_vote_detail, null)
            mViewsList?.add(view)
            val headLayout = view.findViewById<View>(R.id.head_layout) as RelativeLayout
            val drawable = GradientDrawable()
            // Every card header gets the same solid colour, whatever its option.
            drawable.setColor(Color.parseColor("#FFA421"))
            headLayout.setBackgroundDrawable(drawable)
            i++
        }
    }

    private inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * Fills each card as it becomes the selected page, since cards are only populated on
         * selection.
         */
        override fun onPageSelected(position: Int) {
            try {
                if (mVotersListBean.list != null) {
                    setViewPagerPage(position, mVotersListBean.list)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    }

}
