package com.aries.common.bean

/** Result of the education sign-in: a one-time ticket to exchange for a session. */
class EduAuthInfo(val once_ticket: String?)
