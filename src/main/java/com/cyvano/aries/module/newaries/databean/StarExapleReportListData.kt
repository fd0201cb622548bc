package com.cyvano.aries.module.newaries.databean

import com.aries.common.bean.recommd.BaseResponseListBean

/** A page of a star example's reports (teacherWork/starLevel/reportList); nextId is the next cursor. */
class StarExapleReportListData : BaseResponseListBean<Any>()
