package com.cyvano.aries.module.newaries.databean

/** The menus of the new schoolbag page (edu/bagPage/configInitialization). */
class SchoolbagHomeMenuListData(val btnList: List<SchoolbagHomeMenuData>?)
