package com.cyvano.aries.module.newaries.databean

/**
 * A menu of the new schoolbag page. type: 1 study, 2/4/5/8 web pages, 3 notes, 6 course groups,
 * 7 community; isSkipH5 1 opens h5Url instead. lastId is the newest item the menu's red dot is
 * about ("-1": none); num is the count shown on it.
 */
class SchoolbagHomeMenuData(
    val type: Int,
    val title: String,
    val icon: String?,
    val h5Url: String?,
    val isSkipH5: Int,
    var lastId: String?,
    var num: Int
)
