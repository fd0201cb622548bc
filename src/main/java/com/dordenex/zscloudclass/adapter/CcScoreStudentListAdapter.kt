/*
 * Hands each group user to the row binding's item variable and leaves the rendering to the
 * layout's binding expressions. The caller supplies the layout id, and a holder without a binding
 * is left unchanged.
 */
package com.dordenex.zscloudclass.adapter

import com.aries.common.bean.GroupListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.BaseBindingVH2
import com.dordenex.zscloudclass.DataBinderMapperImpl
import com.dordenex.zscloudclass.databinding.ItemCcGroupScoreStudentBinding

class CcScoreStudentListAdapter(layoutId: Int): BaseQuickAdapter<GroupListBean.User, BaseBindingVH2<ItemCcGroupScoreStudentBinding,DataBinderMapperImpl>>(layoutId){
    override fun convert(helper: BaseBindingVH2<ItemCcGroupScoreStudentBinding, DataBinderMapperImpl>?, item: GroupListBean.User?) {
        helper?.binding?.also {
            it.item = item
        }
    }

}
