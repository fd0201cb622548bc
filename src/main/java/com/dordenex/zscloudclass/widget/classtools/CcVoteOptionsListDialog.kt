/*
 * Shows who voted for each option of a vote, with one swipeable card per option in a ViewPager.
 * onCreateDialog builds an untitled, fixed-width, full-height window, and onActivityCreated wires
 * the close button and the pager and then requests the voters using uid, groupId and voteId. On a
 * SUCCESS response the data is stored in votersListBean, one card is inflated per option, and the
 * pager opens at the "current" argument. Each page selection then fills that card's title, head
 * count and voter list, so votersListBean and viewsList must be set before the listener can do
 * anything.
 */
package com.dordenex.zscloudclass.widget.classtools

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.aries.chat.adapter.DetailOptionVotersAdapter
import com.aries.chat.adapter.OneViewPagerAdapter
import com.aries.chat.adapter.ScaleTransformer
import com.aries.chat.model.OptionVotersBean
import com.aries.chat.service.ChatPresenter
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.ScreenUtils
import com.dordenex.zscloudclass.R
import java.util.TreeMap

/**
 * @Description: 查看投票人员名单弹窗
 */
class CcVoteOptionsListDialog : DialogFragment() {

    private val chatPresenter by lazy { ChatPresenter(null) }
    /**
     * One inflated card per option, index-aligned with votersListBean.list; it stays null until
     * the first successful response.
     */
    private var viewsList: ArrayList<View>? = null
    private lateinit var votersListBean: OptionVotersBean
    private lateinit var pageText: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity as Context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_cc_vote_result_detail)
        // The double-bang assumes the dialog already has a window, which it does once
        // setContentView has run.
        val params = dialog.window?.attributes!!
        params.width = ConvertUtils.dp2px(300f)
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.START
        // Gravity is START, so x is measured from the left edge: with a 1200px screen and 460dp
        // converting to 920px, x = (1200 - 920) / 2 = 140px.
        params.x =
            (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(460f)) / 2
        dialog.window?.attributes = params
        dialog.window?.setWindowAnimations(R.style.DialogAlphaIn)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        pageText = dialog?.findViewById<TextView>(R.id.page_text) as TextView
        dialog?.findViewById<View>(R.id.close_img)?.setOnClickListener { dismiss() }
        val viewPager = dialog?.findViewById<ViewPager>(R.id.viewpager)
        // Keeps two pages on each side alive, so neighbouring cards stay inflated while
        // ScaleTransformer shrinks them.
        viewPager!!.offscreenPageLimit = 2
        viewPager.setPageTransformer(false, ScaleTransformer())
        viewPager.addOnPageChangeListener(MyOnPageChangeListener())

        //请求接口：投票成员列表
        val map = TreeMap<String, String>()
        val uid = UserManager.getInstance().uid
        map["uid"] = uid
        // Missing arguments fall back to empty strings and are still sent in the request.
        val groupId = arguments?.getString("groupId") ?: ""
        map["groupId"] = groupId
        val voteId = arguments?.getString("voteId") ?: ""
        map["voteId"] = voteId

        // Only SUCCESS or TOAST responses with a non-null rt are handled; any other response
        // leaves the pager without an adapter.
        chatPresenter.requestOptionVoters(map) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                votersListBean = entity.rt as OptionVotersBean
                // 初始化ViewPager的所有子view
                initResultDialogViews()
                // 设置ViewPager
                viewPager.adapter = OneViewPagerAdapter(viewsList)
                viewPager.currentItem = arguments?.getInt("current") ?: 0
                // Called directly so the first shown card is filled even when selecting the
                // initial page fires no page-change callback, as with index 0.
                setViewPagerPage(arguments?.getInt("current") ?: 0, votersListBean.list)
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    //设置底部页数，头部信息
    private fun setViewPagerPage(index: Int, list: List<OptionVotersBean.OptionLists>) {
        // Negative or out-of-range indexes return without touching any view, and the range is
        // checked against viewsList, which initResultDialogViews builds to the same length as
        // list.
        if (index < 0) {
            return
        }
        try {
            val size = viewsList!!.size
            if (index > size - 1) {
                return
            }
            val item = list[index]
            // For index 1 of three options this shows "2/3".
            pageText.text = StringBuffer().append(index + 1).append("/").append(list.size)
                    .toString()
            val card = viewsList!![index]
            val letterText = card.findViewById<View>(R.id.letter_text) as TextView
            letterText.text = item.title + "选项"
            val personText = card.findViewById<View>(R.id.person_text) as TextView
            // A null voters list counts as 0 people.
            personText.text = "(" + (item.voters?.size ?: 0) + " 人)"
            val listView = card.findViewById<View>(R.id.listview) as ListView
            val tvEmpty = card.findViewById<View>(R.id.tvEmpty) as TextView
            val ivEmpty = card.findViewById<View>(R.id.ivEmpty)
            // Null or empty voters show the empty-state views and return before any adapter is
            // set.
            if (item.voters == null || item.voters.isEmpty()) {
                tvEmpty.visibility = View.VISIBLE
                ivEmpty.visibility = View.VISIBLE
                listView.visibility = View.GONE
                return
            } else {
                tvEmpty.visibility = View.GONE
                ivEmpty.visibility = View.GONE
            }

            // A new adapter is built every time the page is selected.
            val adapter = DetailOptionVotersAdapter(activity, item.voters)
            listView.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            try {
                // Before a successful response, votersListBean is uninitialized, and the exception
                // this throws is caught below.
                if (votersListBean.list != null) {
                    setViewPagerPage(position, votersListBean.list)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    // 初始化ViewPager的所有子View
    private fun initResultDialogViews() {
        if (viewsList == null) {
            viewsList = ArrayList()
        }
        // The list is cleared first so that a repeated response does not append duplicate cards.
        viewsList?.clear()
        // Every card header gets the same solid fill, with a separate GradientDrawable per card.
        val color = "#FFA421"
        for (i in 0 until votersListBean.list.size) {
            val card =
                layoutInflater.inflate(R.layout.card_cc_vote_detail, null)
            viewsList?.add(card)
            val headLayout = card.findViewById<View>(R.id.head_layout) as RelativeLayout

            val drawable = GradientDrawable()
            drawable.setColor(Color.parseColor(color))
            headLayout.setBackgroundDrawable(drawable)
        }
    }
}
