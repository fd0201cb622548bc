/*
 * Binds produce items into rows by view ID, with a caller-chosen layout and divider colour. The
 * unread dot depends on both the showPoint flag and each item's haveRead. A row tap reports the
 * view through a presenter, which runs clickFunction only on success. The same tap opens the
 * item's H5 page at once and marks the item read locally, hiding the dot.
 */
package com.cyvano.aries.module.newaries.adapter.home_organize

import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.aries.common.manager.AManager
import com.aries.common.service.OnResult3Listener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.utils.isNotNullOrEmpty

class OrganizeProduceAdapter(layoutId: Int = R.layout.item_organize_produce, val color: String = "#e6e6e6") :
    BaseQuickAdapter<OrganizeProduceList.OrganizeProduceInfo, BaseViewHolder>(layoutId) {

    /**
     * The presenter is created lazily, on the first tap, so mContext is available by then. The
     * host context must be a FragmentActivity, or the cast fails.
     */
    private val commonPresenter by lazy {
        CompanyPresenter().apply { bindLifecycle(mContext as FragmentActivity) }
    }
    var clickFunction : (()->Unit)? =null
    private var showPoint = true
    override fun convert(viewHolder: BaseViewHolder?, item: OrganizeProduceList.OrganizeProduceInfo?) {
        viewHolder?.run {
            setText(R.id.tv_title, item?.contentDto?.title)//标题
            setText(R.id.tv_desc, item?.contentDto?.content)//内容
            setText(R.id.tv4, "${item?.departStr}  ${item?.knowledgePoint}")//部门+知识模块
            setText(R.id.tv_coach, item?.userInfo?.name)//名字
            setText(R.id.tv_t_group, item?.contentCommitDesc)//分组
            setText(R.id.tv_t_name, item?.contentCommitName)//期
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
            // color must be in a form like "#e6e6e6".
            getView<View>(R.id.divider)?.setBackgroundColor(Color.parseColor(color))
            // The first row hides its divider, so dividers only separate consecutive items.
            getView<View>(R.id.divider)?.visibility = if (layoutPosition == 0) View.GONE else View.VISIBLE
            setGone(R.id.tv_t_group, item?.contentCommitDesc.isNotNullOrEmpty())//任务执行那期内容，有则显示，没有隐藏
            setText(R.id.tv_read_num, "阅读 ${item?.readNum}")
            setText(R.id.tv_comment_count, "评论 ${item?.commentNum}")
            setText(R.id.layout_like, "赞 ${item?.likeNum}")
            setText(R.id.tv_report, "优秀报告 ${item?.recommendCount}")
            // A source of "2" gives the individual label and selects tv_flag; any other value
            // gives the group label, unselected.
            setText(R.id.tv_flag, if ("2" == item?.source) "个人作业" else "小组作业")
            getView<View>(R.id.tv_flag)?.isSelected = "2" == item?.source
            setGone(R.id.point_remind, showPoint && item != null && !item.haveRead)
            setGone(R.id.tv_top, item != null && item.isTop == 1)
            viewHolder?.itemView?.setOnClickListener {
                // A null item id is sent as -1L.
                commonPresenter.seeProduce(item?.id ?: -1L, object : OnResult3Listener<Any>() {
                    override fun onSuccess(data: Any?) {
                        clickFunction?.invoke()
                    }
                })
                AManager.getInstance().startHtmlActivity(mContext, item?.detailsH5Url, "")
                // Setting the flag on the item keeps the dot hidden on later rebinds of this
                // object.
                if (item != null && !item.haveRead) {
                    item.haveRead = true
                    getView<View>(R.id.point_remind).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Replaces any earlier callback; passing null stops success notifications.
     */
    fun registerFun(function: (()->Unit)?){
        clickFunction=function
    }

    /**
     * No refresh is triggered here; the flag applies from the next binding onward.
     */
    fun setShowPoint(b : Boolean){
        showPoint = b
    }
}
