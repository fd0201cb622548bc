/*
 * Holds a page of classroom records for a multi-type list adapter. Each record's item type is its
 * type, except that type 12 is split by the materialsType field of its JSON data.
 */
package com.aries.chat.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.JsonElement

/**
 * @Description:    课堂列表
 */
class ClassroomAfterList(val records: List<ClassroomAfterInfo>?) {
    class ClassroomAfterInfo(val data: JsonElement?, val typeName: String, val type: Int) : MultiItemEntity {

        override fun getItemType(): Int {
            var type = this.type
            if (type == 12) {
                // If data is null or has no materialsType, the elvis branch makes the item type -1
                // instead of 12.
                data?.asJsonObject?.get("materialsType")?.asInt?.let {
                    // materialsType 1..5 共用同一条目类型，其余按位并入 0xC0000
                    type = if (it in 1..5) {
                        786437
                    } else {
                        it.or(0xC0000)
                    }
                } ?: return -1
            }
            return type
        }
    }
}
