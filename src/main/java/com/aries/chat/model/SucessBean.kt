package com.aries.chat.model

/** The reply of calls that only report success (likes, uploads); callers read status on the entity. */
class SucessBean
