package com.cyvano.aries.module.newaries.databean

import com.aries.common.bean.recommd.BaseResponseListBean

/** A page of a team discussion's answers (teacherWork/answerList). */
class TeamLinkDiscussData : BaseResponseListBean<Any>()
