package com.cyvano.aries.module.newaries.databean

/**
 * The live column (专栏) a classroom reminder belongs to (SchoolbagClassroomDatabean.columnOpenDto).
 * No caller reads its fields.
 */
class LiveColumnData
