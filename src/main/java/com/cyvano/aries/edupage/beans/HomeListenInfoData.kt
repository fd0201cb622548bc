package com.cyvano.aries.edupage.beans

import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean

/**
 * Groups a listen section's id, title, icon and type with a mutable list of nullable club listen
 * book entries.
 */
class HomeListenInfoData (
    val id:String, //ID
    val title: String,
    val icon: String,
    val type: String,
    val listenBookList: MutableList<HomeCourseDataBean.ClubListenList.ClubListenInfo?>,
)
