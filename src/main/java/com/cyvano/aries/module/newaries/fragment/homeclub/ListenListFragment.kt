/*
 * Lists listen articles of one type, paged by a cursor id, and keeps the list in step with
 * SpeechTextManager playback. Each load sends lastId, the type from the arguments (default 1) and
 * the parent's orderType (default 2). Results go to fillLoadData, and nextId becomes the next
 * cursor, with -1 ending load-more. A speech listener is registered in refreshData and removed in
 * onDestroyView. It sets the adapter's currentId so the playing row can be marked. autoPlayAll
 * hands every loaded id to SpeechTextManager and starts playback, and tapping a row opens
 * ListenArticleActivity.
 */
package com.cyvano.aries.module.newaries.fragment.homeclub

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.module.fragment.main.discovery.activity.ListenArticleActivity
import com.cyvano.aries.module.newaries.adapter.home_club.ClubListenAdapter
import com.cyvano.aries.module.newaries.api.HomeClubPresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.service.speech.OnSpeechChangeListener
import com.cyvano.aries.service.speech.SpeechTextManager

/*
* 听好文列表的ui和数据逻辑实现
* */
class ListenListFragment :
        CommBaseListFragment<HomeCourseDataBean.ClubListenList.ClubListenInfo, ClubListenAdapter>() {

    companion object {
        @JvmStatic
        fun newInstance(type: Int): ListenListFragment {
            val fragment = ListenListFragment()
            val args = Bundle()
            // The type lives in the fragment arguments under "type", which loadData reads back on
            // each request.
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createAdapter(): ClubListenAdapter {
        return ClubListenAdapter(false)
    }

    override fun initView() {
        // Binds the presenter to this fragment's lifecycle. Pull-to-refresh is turned off, so
        // loading is driven by refreshData and load-more.
        mPresenter.bindLifecycle(this)
        mRefreshLayout.isEnabled = false;
    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
                .setShowEmptyErrorInAdapter(true)
                .setShowProgressDialog(false)
                .create()
    }


    /**
     * Cursor for paging: 0 asks for the start, and each success replaces it with rt.nextId, where
     * -1 means the end.
     */
    private var lastId: Int = 0
    private val mPresenter: HomeClubPresenter by lazy { HomeClubPresenter() }

    private fun loadData() {
        // A missing argument falls back to type 1, and a missing parent falls back to orderType 2.
        mPresenter.getClubListenList(lastId, type = this@ListenListFragment.arguments?.getInt("type")
                ?: 1, orderType = getHomeClubListenFragment()?.orderType
                ?: 2) {
            // Only SUCCESS fills the list and only TOAST shows the message. Any other outcome,
            // including a null rt, leaves the list unchanged.
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                fillLoadData(it.rt!!.records)
                lastId = it.rt!!.nextId
                if (lastId == -1) {
                    mAdapter.setEnableLoadMore(false)
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT);
            }
        }
    }

    override fun initListener() {
        super.initListener()
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->

            run {
                val clubListenInfo: HomeCourseDataBean.ClubListenList.ClubListenInfo? = mAdapter.data.get(position);
                val intent = Intent(activity, ListenArticleActivity::class.java)
                // The article opens with the item's h5url under "link" and its id under "id".
                intent.putExtra("link", clubListenInfo?.h5url)
                intent.putExtra("id", clubListenInfo?.id!!)
                startActivity(intent)
            }
        }
    }

    override fun refreshData() {
        // Registration happens on each refresh, and onDestroyView removes the same listener
        // instance.
        SpeechTextManager.addOnSpeechChangeListen(listener)
        lastId = 0
        currPageNum = 1
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SpeechTextManager.removeOnSpeechChangeListen(listener)
    }

    override fun loadMoreData() {
        loadData()
    }

    private fun getHomeClubListenFragment(): HomeClubListenFragment? {
        return parentFragment as HomeClubListenFragment;
    }


    /**
     * 播放监听
     */
    private val listener: OnSpeechChangeListener = object : OnSpeechChangeListener {
        override fun onSpeechPos(id: Int) {
            // The callback may arrive off the main thread, so the redraw is posted to the UI
            // thread. It is skipped when the fragment has no activity.
            mAdapter.currentId = id
            if (activity != null) {
                requireActivity().runOnUiThread {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        override fun onSpeechStop() {
            // -1 marks that no row is currently being read.
            mAdapter.currentId = -1
            if (activity != null) {
                requireActivity().runOnUiThread {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //自动播放跟听
    fun autoPlayAll() {
        val data = mAdapter.data
        // The ids are collected in adapter order, so rows with ids 5, 9 and 12 become the list [5,
        // 9, 12].
        val integers = ArrayList<Int>(data.size)

        for (i: Int in data.indices) {
            integers.add(data.get(i).id);
        }

        // The speech manager is initialised with the activity and given the id list, and then
        // playback starts.
        SpeechTextManager.init(activity!!).list(integers).playByPosition();
    }

}
