package com.aries.common.bean.meetcircle

/** The cooperation board: completed classrooms, questions and strategies. */
class OrganizeHzbItem(val data: OrganizeHzbInfo) {
    class OrganizeHzbInfo(val classRoomCompleteNum: String?, val questionCompleteNum: String?, val strategyNum: String?) :
        BaseCompanyBean()
}
