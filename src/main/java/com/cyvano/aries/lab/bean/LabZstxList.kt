/*
 * Holds one page of schoolbag course beans with a nextId cursor. Gson fills list from either a
 * "list" or a "result" JSON key.
 */
package com.cyvano.aries.lab.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.google.gson.annotations.SerializedName
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

class LabZstxList(val nextId : String,
                       @SerializedName(value = "list" , alternate = ["result"])
                       val list : MutableList<HomeSchoolbagCourseList.SchoolbagCourseBean>
) : BaseCompanyBean()
