package com.cyvano.aries.module.newaries.databean

/** The user's bookshelf: book count, reading time in seconds (this week and in all) and its page. */
class MyBookStudyInfo(val bookNum: Int?, val myCurrentStudyWeekTime: Int?, val myCurrentStudyTime: Int?, val url: String?)
