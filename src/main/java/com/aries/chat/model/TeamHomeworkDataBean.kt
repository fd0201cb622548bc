package com.aries.chat.model

/** A page of team homework (to publish, or of a student). */
class TeamHomeworkDataBean
