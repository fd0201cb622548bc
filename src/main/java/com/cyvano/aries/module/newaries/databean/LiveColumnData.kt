package com.cyvano.aries.module.newaries.databean

/** The live column a classroom reminder points to; the rows show its name. */
class LiveColumnData(val id: String, val name: String)
