package com.cyvano.aries.module.newaries.databean

/** The schoolbag course menu (studyData/courseMenuList); no caller reads a field. */
class ShoolbagLabelListData
