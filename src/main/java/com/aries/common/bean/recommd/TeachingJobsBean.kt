package com.aries.common.bean.recommd

/** The teaching buttons of the work platform. */
class TeachingJobsBean(val result: MutableList<UserJobsBean.UserJobsBeanItem>)
