package com.cyvano.aries.module.newaries.databean

/** The menus' current data (edu/bagPage/dataInitialization): lastId and num per type. */
class SchoolbagHomeMenuListInfo(val btnList: List<SchoolbagHomeMenuData>?)
