package com.cyvano.aries.module.fragment.main.study.bean

import com.aries.common.bean.recommd.BaseResponseListBean

/** A page of top-scored answers (individualWork/topScoreAnswerResult). */
class AnswerListDataBean : BaseResponseListBean<Any>()
