/*
 * Binds each exam entry of a list to a row, choosing the status label, the accent tint and which
 * of two clickable texts to show from the entry's submitOption, status and examDateStatus. convert
 * first resets the recycled row to a default look, then the branch for the entry's state overrides
 * parts of it. Last, one shared click listener is attached to both the action text and the
 * look-count text. That listener repeats the state checks to pick a web page URL; for an exam in
 * progress it first asks the server, through the adapter's HttpExplorer, whether entry is allowed,
 * and opens the page only from the success callback.
 */
package com.cyvano.aries.lab.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabKsList
import com.cyvano.aries.service.Host
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.TimeUtils
import com.dordenex.applib.util.ToastUtils

import java.math.BigDecimal

/**
 * @ Description: 考试列表适配器。
 */
class LabKSAdapter(val more: Boolean = false) : BaseQuickAdapter<LabKsList.LabKsInfo.LabKsBean, BaseViewHolder>(R.layout.item_lab_home_ks) {

    val corner: Int = ConvertUtils.dp2px(4F)
    /**
     * One explorer per adapter, shared by the click listeners of all rows.
     */
    val httpExplorer: HttpExplorer = HttpExplorer()

    override fun convert(helper: BaseViewHolder?, item: LabKsList.LabKsInfo.LabKsBean?) {
        helper?.setText(R.id.title, item?.title)
        helper?.setText(R.id.tv_class, item?.className)
        // Requires a non-null item, since startTime!! throws otherwise; after this line item is
        // smart-cast to non-null, which is why item.endTime and later plain accesses compile.
        helper?.setText(R.id.time, "考试时间： ${TimeUtils.millis2String(item?.startTime!!, "MM/dd HH:mm")}-${TimeUtils.millis2String(item.endTime, "MM/dd HH:mm")}")
        // Rows are recycled, so each bind restores the default flag color, the default tint and
        // the hidden action and look-count views before a state branch changes them.
        helper?.setTextColor(R.id.tv_flag, Color.parseColor("#333333"))
        val view: View? = helper?.getView(R.id.view)
        view?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#B4B4B4"))
        helper?.setGone(R.id.action, false)
        helper?.setGone(R.id.tv_look_count, false)
        val action: TextView? = helper?.getView(R.id.action)
        val tvLookCount: TextView? = helper?.getView(R.id.tv_look_count)
        // Only entries with submitOption 1 get the full status handling; any other value goes to
        // the else branch, which only tells status 5 apart.
        val isSubmitOption: Boolean = item?.submitOption === 1
        // Default label; it stays when status is 1 and examDateStatus is neither 1 nor 2, and in
        // the else branch when examDateStatus is 3.
        var source = "已结束"
        if (isSubmitOption) {
            if (item?.status === 1) {
                val examDateStatus: Int? = item.examDateStatus
                if (examDateStatus === 1) {
                    source = "未开始"
                } else if (examDateStatus === 2) {
                    source = "进行中"
                    // Only this state shows the action text as a start control; its click goes
                    // through the permission check in the listener.
                    helper?.setGone(R.id.action, true)
                    helper?.setText(R.id.action, "开始考试")
                    view?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#01BE33"))
                }
            } else if (item?.status === 2) {
                //被打回
                helper?.setGone(R.id.action, true)
                helper?.setText(R.id.action, "重新考试")
                helper?.setTextColor(R.id.tv_flag, Color.parseColor("#B6C6CC"))
                source = "被打回"
            } else if (item?.status === 3) {
                //未批阅
                helper?.setGone(R.id.tv_look_count, true)
                helper?.setText(R.id.tv_look_count, "查看试卷")
                source = "未批阅"
            } else if (item?.status === 4) {
                helper?.setGone(R.id.tv_look_count, true)
                helper?.setText(R.id.tv_look_count, "查看试卷")
                helper?.setTextColor(R.id.tv_flag, Color.parseColor("#F7A43A"))
                view?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F7A43A"))
                source = "已批阅"
            } else if (item?.status === 5) {
                helper?.setGone(R.id.tv_look_count, true)
                // Score text: an answerScore of 85.50 shows 85.5分, and 100 shows 100分 because
                // toPlainString undoes the 1E+2 form that stripTrailingZeros produces. When
                // isShowScore is 0 the text reads 查看试卷 instead.
                helper?.setText(R.id.tv_look_count, if (item.isShowScore != 0) "${BigDecimal(item.answerScore).stripTrailingZeros().toPlainString()}分" else "查看试卷")
                helper?.setTextColor(R.id.tv_flag, Color.parseColor("#F7A43A"))
                view?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F7A43A"))
                source = "已批阅"
            } else {
                // Any status outside 1 to 5 clears the label.
                source = ""
            }
        } else {
            if (item?.status === 5) {
                helper?.setGone(R.id.tv_look_count, true)
                helper?.setText(R.id.tv_look_count, if (item.isShowScore != 0) "${BigDecimal(item.answerScore).stripTrailingZeros().toPlainString()}分" else "查看试卷")
                helper?.setTextColor(R.id.tv_flag, Color.parseColor("#F7A43A"))
                view?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F7A43A"))
                source = "已批阅"
            } else {
                // Entries without submitOption 1 that are not at status 5 are labelled for an
                // on-site exam unless examDateStatus is 3.
                if (item?.examDateStatus !== 3) {
                    source = "请前往指定地点考试"
                    view?.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#01BE33"))
                }
            }
        }
        helper?.setText(R.id.tv_flag, source)
        // One listener serves both clickable views and reads the item captured at this bind when
        // it is clicked.
        val onClickListener = View.OnClickListener {
            // Not yet started: clicks do nothing.
            if (item?.status === 1 && item?.examDateStatus === 1) {
                return@OnClickListener
            } else {
                // Status 1 with examDateStatus 3 also ignores clicks.
                if (item?.status === 1 && item?.examDateStatus === 3) return@OnClickListener
                var url = ""
                if (item?.submitOption === 1) {
                    // In progress: the URL is built and opened inside the async callback, so the
                    // listener returns right after starting the request instead of falling through
                    // to the code below.
                    if (item?.status === 1 && item?.examDateStatus === 2) {
                        // 先确认是否允许进入考试，再打开答题页
                        httpExplorer.getApiService(HttpExplorer.HostWrapper(this@LabKSAdapter, Host.API_EXAM), LabApiService::class.java, object : OnResult3Listener<Map<String, Boolean>>() {
                            override fun onSuccess(t: Map<String, Boolean>?) {
                                // When isAllowed is missing or false, a toast shows
                                // originResponse.message instead of opening a page.
                                if (t?.get("isAllowed") == true) {
                                    // A paperId above 0 selects the examWrite route, otherwise the
                                    // examNoTopicWrite route; both carry homeworkId, courseId,
                                    // classId and the current user's uid.
                                    url = if (item.paperId > 0) "https://exam.example/aries-exam-web/stuExam.html#/examWrite/${item.homeworkId}/${item.courseId}/0?classId=${item.classId}&uid=${UserManager.getInstance().uid}&isNewPage=1&showNav=0"
                                    else "https://exam.example/aries-exam-web/stuExam.html#/examNoTopicWrite/${item.homeworkId}/${item.courseId}/0?classId=${item.classId}&uid=${UserManager.getInstance().uid}&isNewPage=1&showNav=0"
                                    AManager.getInstance().startHtmlActivity(mContext, url, "")
                                } else
                                    ToastUtils.showShort(originResponse.message)
                            }
                        }).isAllowedInExam(item?.homeworkId)
                        return@OnClickListener
                    }
                    // Any other state with submitOption 1 opens the myExam page.
                    url = "https://exam.example/aries-exam-web/stuExam.html#/myExam/${item?.homeworkId}/${item?.courseId}/0?classId=${item?.classId}&isNewPage=1&uid=${UserManager.getInstance().uid}"
                } else {
                    if (item?.status === 5) {
                        url = "https://exam.example/aries-exam-web/stuExam.html#/myExam/${item?.homeworkId}/${item?.courseId}/0?classId=${item?.classId}&isNewPage=1&uid=${UserManager.getInstance().uid}&showNav=0"
                    }
                }
                // Entries without submitOption 1 and with a status other than 5 leave url empty,
                // so the click ends here.
                if (url.isEmpty()) return@OnClickListener
                AManager.getInstance().startHtmlActivity(mContext, url, "")
            }
        }
        action?.setOnClickListener(onClickListener)
        tvLookCount?.setOnClickListener(onClickListener)
    }
}
