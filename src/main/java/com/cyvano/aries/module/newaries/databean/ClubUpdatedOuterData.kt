package com.cyvano.aries.module.newaries.databean

/** One entry of the club's "updated content" list. */
class ClubUpdatedOuterData
