/*
 * Holds one page of lab task records with the nextId cursor and two mutable teacher flags.
 */
package com.cyvano.aries.lab.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean

class LabTaskList(val records: MutableList<LabProjectList.LabTaskBean>,
                       val nextId : String ,var hasTeacher :Boolean,var isTeacher : Boolean
) : BaseCompanyBean()
