/*
 * Binds each student task entry to a row: the entry goes to the data-binding variable, the title
 * view gets a fixed string and the content view gets the task description.
 */
package com.cyvano.aries.module.newaries.adapter

import com.chad.library.adapter.base.BaseBindingVH
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.databinding.ItemGlobalWorkBinding
import com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp

class GlobalWorkListAdapter(layoutResId: Int) : BaseQuickAdapter<SchoolbagStudentTaskListTemp.SchoolbagStudentTaskList, BaseBindingVH<ItemGlobalWorkBinding>>(layoutResId) {


    override fun convert(helper: BaseBindingVH<ItemGlobalWorkBinding>?, item: SchoolbagStudentTaskListTemp.SchoolbagStudentTaskList?) {

        helper?.binding?.item = item
        // The title text is the same for every row.
        helper?.setText(R.id.tv_title, "创智问题")
        helper?.setText(R.id.tv_title_content, item?.description)
    }

}
