package com.cyvano.aries.module.newaries.databean

/** An icon drawn before a club title (ImagesTitleTextview). */
class ClubIconsBean(var id: String? = null, var url: String? = null)
