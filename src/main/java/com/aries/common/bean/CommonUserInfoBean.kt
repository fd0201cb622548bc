package com.aries.common.bean

/** A user as the classroom shows them. */
class CommonUserInfoBean
