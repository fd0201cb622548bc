/*
 * Binds each group member to a data-binding row by assigning the member to the layout's item
 * variable. The caller supplies the layout id, and the layout's own expressions decide what is
 * displayed.
 */
package com.dordenex.tcc.adapter

import com.aries.common.bean.GroupListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.BaseBindingVH2
import com.dordenex.tcc.DataBinderMapperImpl
import com.dordenex.tcc.databinding.ItemCcGroupScoreStudentBinding

class CcScoreStudentListAdapter(layoutResId: Int) : BaseQuickAdapter<GroupListBean.User, BaseBindingVH2<ItemCcGroupScoreStudentBinding, DataBinderMapperImpl>>(layoutResId) {

    override fun convert(helper: BaseBindingVH2<ItemCcGroupScoreStudentBinding, DataBinderMapperImpl>?, item: GroupListBean.User?) {
        val binding:ItemCcGroupScoreStudentBinding? = helper?.binding
        binding?.item = item
    }
}
