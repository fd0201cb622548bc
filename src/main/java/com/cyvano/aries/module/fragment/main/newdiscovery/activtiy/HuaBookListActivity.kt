/*
 * Shows a tabbed screen of book lists with one tab per book type, where the types come from the
 * presenter. initView requests the type list. When the status is SUCCESS and the list is not
 * empty, createTabsAndFragments builds one lazily loaded list fragment per type, turns the type
 * from the launch intent into a tab position, and links the pager to the tab layout. Each fragment
 * pages through the books of its type using the cursor held in nextId. The adapter draws each
 * title inside brackets, enlarges the opening part and the closing bracket, and colours the first
 * match of keyWords.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.activtiy

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import android.widget.Toast
import com.aries.common.base.BaseActivity
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapter
import com.aries.common.bean.recommd.HuaBookBean
import com.aries.common.bean.recommd.HuaBookTypeList
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.daily.api.DailyCoursePresenter
import com.cyvano.aries.utils.startActivity

import kotlinx.android.synthetic.main.activity_daily_list.*

import tv.danmaku.ijk.media.example.util.CollectionsUtil

class HuaBookListActivity : BaseActivity() {

    lateinit var common_rl_back: View
    lateinit var common_tv_title: TextView
    lateinit var img_add: ImageView

    companion object {
        @JvmStatic
        fun startAction(context: Context, type: Int? = null) {
            val intent = Intent(context, HuaBookListActivity::class.java)
            if (type != null) {
                intent.putExtra("type", type)
            }
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // This holds a type value, not a tab position. createTabsAndFragments later rewrites it
        // into the index of the matching tab.
        selectIndex = intent.getIntExtra("type", 0)
    }
    var selectIndex: Int = 0

    override fun initView() {
        common_tv_title = findViewById<TextView>(R.id.common_tv_title)
        img_add = findViewById<ImageView>(R.id.img_add)
         common_rl_back= findViewById<View>(com.necer.R.id.common_rl_back)
        common_tv_title.text = "花体系"
        img_add.setBackgroundResource(R.mipmap.live_search)

        // A SUCCESS result with an empty list builds no tabs. Any status other than SUCCESS or
        // TOAST, or a null rt, is ignored without feedback.
        mPresenter.allFlowersSystemType(mUid) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                if (!CollectionsUtil.isListEmpty(it.rt.list)) {
                    createTabsAndFragments(it.rt.list)

                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(this@HuaBookListActivity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Fragments, the selected position and tab titles all follow the order of the incoming list,
     * so tab c always shows the type at index c.
     */
    private fun createTabsAndFragments(dailyCourseTypeNumOpenDtos: MutableList<HuaBookTypeList.HuaBookType>?) {
        val list = arrayListOf<HuaBookListFragment>()
        dailyCourseTypeNumOpenDtos?.let {
            for (y in it) {
                val fragment = HuaBookListFragment()
                val bundle = Bundle()
                bundle.putInt("type", y.type)
                fragment.arguments = bundle
                list.add(fragment)
            }
        }
        // Turn the requested type into the position of its tab
        for (y in dailyCourseTypeNumOpenDtos?.indices!!) {
            if (dailyCourseTypeNumOpenDtos[y].type == selectIndex) {
                selectIndex = y
                break
            }
        }
        val adapter = CommonFragmentPagerAdapter(supportFragmentManager, null, list)
        viewpager.adapter = adapter
        viewpager.currentItem = selectIndex
        // A limit of size minus 1 keeps every other page attached. With 4 types, 3 off-screen
        // pages stay alive, so switching tabs does not recreate the fragments.
        viewpager.offscreenPageLimit = dailyCourseTypeNumOpenDtos.size - 1
        // The adapter was given null titles, so the loop below sets each tab's text from the type
        // list by position.
        tab_layout.setupWithViewPager(viewpager)
        val tabCount = tab_layout.tabCount
        for (c in 0 until tabCount) {
            val tabAt = tab_layout.getTabAt(c)
            tabAt?.text = dailyCourseTypeNumOpenDtos?.get(c)?.typeName
        }
    }


    override fun initListener() {
        common_rl_back.setOnClickListener { finish() }
        img_add.setOnClickListener { this.startActivity<HuaBookSearchActivity>() }
    }

    /**
     * The presenter is created on first use and released in onDestroy.
     */
    private val mPresenter: DailyCoursePresenter by lazy { DailyCoursePresenter() }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_daily_list
    }

    /**
     * Each instance lists the books of the single type passed in its "type" argument.
     */
    class HuaBookListFragment : CommBaseListFragment<HuaBookBean.HuaBookItem,
            HuaBookTypeListAdapter>() {

        override fun configListFragment(): ListConfig {
            return ListConfig.Builder().create()
        }

        override fun createAdapter(): HuaBookTypeListAdapter {
            return HuaBookTypeListAdapter()
        }

        override fun initView() {
            mRecyclerView.addItemDecoration(SpaceTopItemDecoration(-1, DensityUtil.dip2px(12f)))
            val padding = DensityUtil.dip2px(12f)
            mRecyclerView.setPadding(padding, 0, padding, 0)

        }

        /**
         * This is the paging cursor. "0" asks for the first page, each response replaces it with
         * the server's next id, and "-1" ends paging.
         */
        var nextId: String = "0"

        /**
         * The cursor and page number are reset before loading, so a refresh always starts again
         * from the first page.
         */
        override fun refreshData() {
            nextId = "0"
            currPageNum = 1
            loadData()
        }

        private val mPresenter: DailyCoursePresenter by lazy { DailyCoursePresenter() }


        override
        fun setLazyMode(): Boolean {
            return true
        }

        override fun loadMoreData() {
            loadData()
        }

        private fun loadData() {
            // Fragments built by createTabsAndFragments always carry this argument. If the
            // arguments bundle is null, this throws.
            val type = arguments?.getInt("type")!!
            mPresenter.listByType(UserManager.getInstance().uid, type, nextId) {
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    // The template turns whatever nextId holds into text, so the comparison below
                    // works on a string.
                    nextId = ("${it.rt.nextId}")
                    fillLoadData(it.rt.records)
                    // "-1" marks the last page
                    if ("-1" == nextId) {
                        mAdapter.setEnableLoadMore(false)
                    }
                } else if (it != null && it.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        }


        override fun initListener() {
            super.initListener()
            // The row's position indexes mAdapter.data to get the id of the book that is opened.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                AManager.getInstance().startHtmlActivity(this@HuaBookListFragment.activity, "https://books.example/appH5/bookPage/bookPage.html?id=" + mAdapter.data[position].id, "", true)
            }


        }

        override fun onDestroyView() {
            super.onDestroyView()
            // The presenter is released with the view, not with the fragment itself.
            mPresenter.destroy()
        }

    }

    class HuaBookTypeListAdapter : BaseQuickAdapter<HuaBookBean.HuaBookItem, BaseViewHolder>(R.layout.item_hua_book_list) {

        /**
         * Left empty, this means no title part is highlighted.
         */
        var keyWords: String = ""
        /**
         * For example, title "ABC" and smallTitle "X" give 《ABC：X》. The first size span covers
         * indices 0 to 4 (《ABC) and the second covers the final 》. With an empty title the result
         * is 《X》, and the first span covers only the opening bracket.
         */
        private fun getNormalTitleSpan(title: String? = "", smallTitle: String? = ""): CharSequence? {
            val spannableStringBuilder = SpannableStringBuilder("《")
            if (!title.isNullOrEmpty()) {
                spannableStringBuilder.append(title)
                if (!smallTitle.isNullOrEmpty()) {
                    spannableStringBuilder.append("：")
                }
            }
            spannableStringBuilder.append(smallTitle.orEmpty()).append("》")
            // The search runs over the bracketed text, brackets and separator included, and only
            // the first occurrence is coloured.
            if (keyWords != "" && (spannableStringBuilder.contains(keyWords))) {
                var indexOf = spannableStringBuilder.indexOf(keyWords)
                spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#28D9A1")), indexOf, indexOf + keyWords.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val relativeSizeSpan = RelativeSizeSpan(1.3F)
            val closingBracketSizeSpan = RelativeSizeSpan(1.3F)
            spannableStringBuilder.setSpan(relativeSizeSpan, 0, title.orEmpty().length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(closingBracketSizeSpan, spannableStringBuilder.length - 1, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableStringBuilder
        }

        /**
         * If helper is null, every binding below is skipped through the safe calls. A null item
         * leaves each field set to null.
         */
        override fun convert(helper: BaseViewHolder?, item: HuaBookBean.HuaBookItem?) {

            val iv_logo = helper?.getView<ImageView>(R.id.iv_logo)
            val tv_title = helper?.getView<TextView>(com.necer.R.id.tv_title)

            ViewUtils.intoListIvHorizontal(item?.verticalImg, iv_logo)
            helper?.setText(R.id.tv_author, item?.literature)
            helper?.setText(R.id.tv_desc, item?.recommend)
            helper?.setText(R.id.tv_publisher, item?.publisher)
            tv_title?.text=getNormalTitleSpan(item?.title, item?.smallTitle)
        }

    }

}
