package com.cyvano.aries.module.newaries.databean

/** The companies a teacher teaches in (userrole/queryTeacherCompanyList); id "-1" stands for all. */
class TeacherCompanyListData(val companys: List<TeacherCompanyBean>?)

class TeacherCompanyBean(val id: String, val shortName: String?)
