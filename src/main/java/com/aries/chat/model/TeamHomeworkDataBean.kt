package com.aries.chat.model

import com.aries.common.bean.recommd.BaseResponseListBean

/** A page of team homework (to publish, or of a student). */
class TeamHomeworkDataBean : BaseResponseListBean<TeamworkDetailsBean>()
