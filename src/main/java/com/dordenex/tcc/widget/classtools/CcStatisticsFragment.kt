/*
 * Shows the sign list in a RecyclerView. It fetches the list again from the classroom API whenever
 * the dialog starts or an instance of this class is posted on the default EventBus. The panel is
 * registered only between onStart and onStop, so a panel that is not started misses the event and
 * reloads on its next start instead.
 */
package com.dordenex.tcc.widget.classtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.dordenex.tcc.R
import com.dordenex.tcc.adapter.CcStatisticsListAdapter
import com.dordenex.tcc.api.LiveClassroomApi
import com.dordenex.tcc.bean.CcSignInfo
import com.dordenex.tcc.manager.CloudClassManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 课堂签到统计面板（老师课堂打开）：按小组列出成员签到状态；
 * 其实例也作为“补签到已提交”的 EventBus 事件发出，面板收到后重新拉取统计
 */
class CcStatisticsFragment : DialogFragment() {
    private val adapter = CcStatisticsListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tcc_fragment_cc_statistics, container, false)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CcStatisticsFragment.adapter
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        loadSignList()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Every started panel reloads on any posted instance, and the event's own contents are not
     * read.
     */
    @Subscribe
    fun onAttendCommitted(event: CcStatisticsFragment) = loadSignList()

    private fun loadSignList() {
        // The request uses CloudClassManager.classRoomId as it stands at call time.
        HttpExplorer().getApiService(this, LiveClassroomApi::class.java, object : OnResult3Listener<CcSignInfo?>() {
            override fun onSuccess(data: CcSignInfo?) {
                adapter.setNewData(data?.result)
            }
        }).getClassroomSignList(CloudClassManager.classRoomId)
    }
}
