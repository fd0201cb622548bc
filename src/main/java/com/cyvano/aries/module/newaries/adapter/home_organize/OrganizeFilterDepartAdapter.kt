/*
 * Lists the department tree nodes for one level, so the user can pick a department by drilling
 * down. Tapping a node that has children stores those children in a shared holder. It then opens
 * OrganizeDepartFilterActivity for the next level and passes clazz along as "destination". Tapping
 * a leaf sets the static OrganizeFilterProjectsActivity.departId and opens clazz with the
 * department id and name.
 */
package com.cyvano.aries.module.newaries.adapter.home_organize

import android.content.Intent

import com.aries.common.bean.meetcircle.OrganizeDepartTreeBean.OrganizeDepartTreeItem
import com.chad.library.adapter.base.BaseBindingVH
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.databinding.ItemOrganizeDepartBinding
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeDepartFilterActivity
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeFilterProjectsActivity
import com.cyvano.aries.module.newaries.viewmodel.OrganizeFilterProjectsViewModel

/**
 * clazz is the screen opened when a leaf is picked. It is forwarded so deeper levels open the same
 * target.
 */
class OrganizeFilterDepartAdapter(val clazz: Class<*>) : BaseQuickAdapter<OrganizeDepartTreeItem, BaseBindingVH<ItemOrganizeDepartBinding>>(R.layout.item_organize_depart) {

    override fun convert(helper: BaseBindingVH<ItemOrganizeDepartBinding>?, item: OrganizeDepartTreeItem?) {
        helper?.binding?.item = item

        // 点击
        helper?.itemView?.setOnClickListener {
            // A null or empty children list counts as a leaf.
            if (item?.children != null && item.children!!.isNotEmpty()) {
                // The children go through a static holder, not the intent, and are set before the
                // next level is started.
                OrganizeFilterProjectsViewModel.QueryDepartTree.setCurrentOrganizeDepartTree(item.children!!)
                mContext.startActivity(Intent(mContext, OrganizeDepartFilterActivity::class.java)
                        .putExtra("titleName", item.name)
                        .putExtra("destination", clazz)
                )
            } else {
                // departId is the groupId as a string, or "" when the item or groupId is null. The
                // extra "departId" carries the groupId in its own type.
                OrganizeFilterProjectsActivity.departId = item?.groupId?.toString() ?: ""
                mContext.startActivity(Intent(mContext, clazz)
                        .putExtra("departId", item?.groupId)
                        .putExtra("departName", item?.name)
                )
            }
        }
    }

}
