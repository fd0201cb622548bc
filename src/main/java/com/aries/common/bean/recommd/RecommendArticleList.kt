package com.aries.common.bean.recommd

/** A page of recommended articles under a module title. */
class RecommendArticleList(val moduleName: String) : BaseResponseListBean<CommonArticleBean.DailyBoutique>()
