/*
 * Shows listen-book sections. Each row has a title, a saved-items count fetched from the presenter
 * in the background, and a nested vertical list of books drawn by ClubListenAdapter. Tapping a
 * book or the play-all button registers the shared speech listener and hands a list of book ids to
 * SpeechTextManager. That listener stores the id being spoken in currentPlayId and redraws the
 * whole adapter on the UI thread, which rebuilds every nested list with the new current id. The
 * more and saved-items buttons open ListenListActivity for the section's type, and the last flag
 * chooses the saved-items view.
 */
package com.cyvano.aries.edupage.adapter

import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.edupage.activity.ListenListActivity
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.edupage.beans.HomeListenInfoData
import com.cyvano.aries.module.newaries.adapter.home_club.ClubListenAdapter
import com.cyvano.aries.service.speech.OnSpeechChangeListener
import com.cyvano.aries.service.speech.SpeechTextManager

/**
 * Describe: 听书
 */
class EduHomeListenAdapter(val mActivity: FragmentActivity, val mEduPresenter: EduHomePresenter) : BaseQuickAdapter<HomeListenInfoData, BaseViewHolder>(R.layout.item_eduhome_listen) {

    /**
     * Id of the book currently being spoken, or -1 when nothing is playing; it is copied into each
     * nested adapter when a row is drawn.
     */
    var currentPlayId = -1

    /**
     * Created lazily once, so the same listener object is registered every time this adapter
     * starts playback.
     */
    val listener: OnSpeechChangeListener by lazy {
        object : OnSpeechChangeListener {
            override fun onSpeechPos(id: Int) {
                currentPlayId = id
               // The callback switches to the main thread before calling notifyDataSetChanged,
               // because RecyclerView updates must run there.
               mActivity?.runOnUiThread {
                    notifyDataSetChanged()
                }

            }

            override fun onSpeechStop() {
                currentPlayId = -1
                mActivity?.runOnUiThread {
                    notifyDataSetChanged()
                }
            }

        }
    }

    override fun convert(helper: BaseViewHolder?, item: HomeListenInfoData?) {
        helper?.getView<TextView>(R.id.tv_listen_title)?.text = item?.title

        var collectTitle = "已收藏"
        // The row's item is stored as a tag on the saved-items view, so the background callback
        // can tell whether the holder has since been reused for another item.
        helper?.getView<TextView>(R.id.tv_listen_collect)?.setTag(R.id.tv_listen_collect, item)
        mEduPresenter.getCollectNumber(item?.type) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                // The count is read from rt as a map. For example, a count of 5 gives "已收藏 5",
                // while 0 or less gives the plain label.
                if ((entity.rt as Map<*, *>?)?.containsKey("count")!!) {
                    var collectTag = (entity.rt as Map<*, *>?)?.get("count") as Int
                    collectTitle = if (collectTag > 0) {
                        "已收藏 $collectTag"
                    } else {
                        "已收藏"
                    }
                    val collectView = helper?.getView<TextView>(R.id.tv_listen_collect)
                    // This compares by identity. If the view was reused for another item before
                    // the response arrived, the tag no longer matches and the old count is not
                    // shown.
                    if (collectView?.getTag(R.id.tv_listen_collect) === item) {
                        collectView?.text = collectTitle
                    }
                }
            }
        }

        val recycler = helper?.getView<RecyclerView>(R.id.rv_listen)
        // A new layout manager and ClubListenAdapter are created every time a row is drawn, so
        // each redraw of the outer adapter passes the current currentPlayId into the nested list.
        recycler?.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        val listenAdapter = ClubListenAdapter(false)
        listenAdapter.replaceData(item!!.listenBookList)
        listenAdapter.currentId = currentPlayId
        recycler?.adapter = listenAdapter

        helper?.getView<TextView>(R.id.tv_listen_more)?.setOnClickListener {
            mContext.startActivity(ListenListActivity.createIntent(mContext, item.title, item.type, false))
        }

        helper?.getView<TextView>(R.id.tv_listen_collect)?.setOnClickListener {
            mContext.startActivity(ListenListActivity.createIntent(mContext, "已收藏", item.type, true))
        }

        // Tapping a book queues every id in this section's list and starts playback at the tapped
        // position.
        listenAdapter?.setOnItemClickListener { adapter, view, position ->
            SpeechTextManager.addOnSpeechChangeListen(listener)
            SpeechTextManager.init(mActivity).list(listenAdapter.data!!.map { it.id }).playByPosition(position)
        }

        helper?.getView<TextView>(R.id.tv_listen_all)?.setOnClickListener {
            // Play-all first fetches the section's full list by type. On SUCCESS it plays all
            // record ids from the default position; on TOAST it shows the server's message.
            mEduPresenter.getEduHomeListenList(item.type) { entity ->
                if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                    SpeechTextManager.addOnSpeechChangeListen(listener)
                    SpeechTextManager.init(mActivity).list(entity.rt.records.map { it.id }).playByPosition()
                } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                    ToastUtils.show(mContext, entity.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    fun setListenCollectCount(collectCount: Int?) {
        // Redrawing every row makes each visible row request its saved-items count from the
        // presenter again.
        notifyDataSetChanged()
    }
}
