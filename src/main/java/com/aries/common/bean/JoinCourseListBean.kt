package com.aries.common.bean

/** Answer type of an API whose content no screen of this build reads. */
class JoinCourseListBean
