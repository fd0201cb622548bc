package com.aries.common.bean.meetcircle

/** Answer type of an API whose content no screen of this build reads. */
class CompanyCourseLabDataList
