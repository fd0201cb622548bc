package com.aries.common.bean

/** The session an education one-time ticket was exchanged for. */
class EduAuthLoginInfo(val uid: String?, val ticket: String?)
