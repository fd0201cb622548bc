/*
 * Binds a recommended module group to a card whose cover image and two-column grid swap places
 * depending on dataType. For dataType 0 the cover sits under the title and shows the first module,
 * and the grid below lists the rest. For any other dataType the grid comes first and the cover
 * shows the last module. Constraints are rebuilt from the current layout on every bind, and a
 * group with no modules clears the name, cover, click handler and grid.
 */
package com.cyvano.aries.module.newaries.adapter.home_club

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DensityUtil
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.utils.ImagesTitleTextview
import com.cyvano.aries.module.study.util.TeacherUiUtils

class ClubCareSelectAdapter :
    BaseQuickAdapter<HomeCourseDataBean.RecommendCommonModulesList, BaseViewHolder>(
        R.layout.item_club_care_select
    ) {
    override fun convert(helper: BaseViewHolder?, item: HomeCourseDataBean.RecommendCommonModulesList?) {
        var cl = helper?.getView<ConstraintLayout>(R.id.constraintLayout)
        var set = ConstraintSet()
        // Cloning the live layout keeps every other constraint and rewires only the two top edges
        // below.
        set.clone(cl)
        if (item?.dataType == 0) {
            set.connect(R.id.riv_cover, ConstraintSet.TOP, R.id.tv_title, ConstraintSet.BOTTOM, DensityUtil.dip2px(23f))
            set.connect(R.id.rv_module, ConstraintSet.TOP, R.id.riv_cover, ConstraintSet.BOTTOM, DensityUtil.dip2px(17f))
            set.applyTo(cl)
        }else {
            set.connect(R.id.rv_module, ConstraintSet.TOP, R.id.tv_title, ConstraintSet.BOTTOM, DensityUtil.dip2px(23f))
            set.connect(R.id.riv_cover, ConstraintSet.TOP, R.id.rv_module, ConstraintSet.BOTTOM, DensityUtil.dip2px(17f))
            set.applyTo(cl)
        }

        //标题
        helper?.getView<ImagesTitleTextview>(R.id.tv_title)
            ?.showIcons(item?.icons, item?.titleName.toString())

        //有数据就显示个数据
        if (item?.data?.size!! > 0) {
            //获取展示的模块数据
            var showModule: HomeCourseDataBean.RecommendCommonModule?
            if (item.dataType == 0) {
                // With three modules and dataType 0, the cover shows data[0] and the grid shows
                // data[1] and data[2]; otherwise the cover shows data[2] and the grid shows
                // data[0] and data[1].
                showModule = item.data!![0]
            } else {
                showModule = item.data!![item.data!!.size - 1]
            }

            helper?.setText(R.id.tv_module_name, showModule?.contentName)

            ViewUtils.intoListIvHorizontal(
                showModule?.contentImg,
                helper?.getView<ImageView>(R.id.riv_cover)
            )

            // An empty or malformed colour string gives a transparent background, so this
            // recycled view does not keep the previous item's colour.
            try {
                if (TextUtils.isEmpty(showModule?.contentTitleColor)) {
                    helper?.getView<TextView>(R.id.tv_module_name)?.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    helper?.getView<TextView>(R.id.tv_module_name)?.setBackgroundColor(Color.parseColor(showModule!!.contentTitleColor))
                }
            } catch (e: Exception) {
                helper?.getView<TextView>(R.id.tv_module_name)?.setBackgroundColor(Color.TRANSPARENT)
            }
            // The listener is replaced on every bind, so it opens the module bound most recently.
            helper?.getView<ImageView>(R.id.riv_cover)?.setOnClickListener {
                TeacherUiUtils.startCommonModuleActivity(mContext, showModule)
            }

            var rvModule = helper?.getView<RecyclerView>(R.id.rv_module)
            rvModule?.layoutManager = GridLayoutManager(mContext, 2)
            // Recycled views keep their decorations, so spacing is added only when none exists;
            // otherwise each bind would stack another gap.
            if (rvModule?.itemDecorationCount == 0) {
                rvModule.addItemDecoration(
                    SpacesItemDecoration(
                        DensityUtil.dip2px(12f),
                        DensityUtil.dip2px(12f),
                        0,
                        1
                    )
                )
            }

            // A fresh inner adapter is made on each bind; a group with a single module gives it an
            // empty sublist, such as subList(1, 1).
            var moduleAdapter = ClubRecommendModuleAdapter()
            if (item.dataType == 0) {
                moduleAdapter.setNewData(item?.data!!.subList(1, item.data!!.size))
            } else {
                moduleAdapter.setNewData(item?.data!!.subList(0, item.data!!.size - 1))
            }
            rvModule?.adapter = moduleAdapter
        } else {
            // Clearing all four parts keeps a reused row from showing the previous group's module.
            helper?.setText(R.id.tv_module_name, "")
            ViewUtils.intoListIvHorizontal(null, helper?.getView<ImageView>(R.id.riv_cover))
            helper?.getView<ImageView>(R.id.riv_cover)?.setOnClickListener(null)
            helper?.getView<RecyclerView>(R.id.rv_module)?.adapter = null
        }
    }
}
