/*
 * Response model for classroom tools. Its beans map to adapter item types much as the classroom
 * records do, but the subtype comes from the dataType field.
 */
package com.aries.chat.model

import com.aries.common.bean.recommd.BaseResponseListBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.JsonElement

class ClassroomTools : BaseResponseListBean<Any>(){

    val list = emptyList<ClassroomToolBean>()

    class ClassroomToolBean : MultiItemEntity{
        var createTime = 0L
        var businessId = 0
        var groupId = 0
        var id = 0
        var dataObject: JsonElement? = null
        var sendUid = ""
        var businessType = -1
        var dataType = -1

        override fun getItemType(): Int {
            return if (businessType == 12) {
                // A dataType that is not positive, such as the default -1, keeps item type 12
                // instead of -1. For example, dataType 7 gives 7 or 0xC0000, which is 0xC0007.
                if(dataType > 0){
                    // dataType 1..5 共用同一条目类型，其余按位并入 0xC0000
                    if(dataType in 1..5){
                        786437
                    }else{
                        dataType.or(0xC0000)
                    }
                }else{
                    businessType
                }
            } else businessType
        }
    }
}
