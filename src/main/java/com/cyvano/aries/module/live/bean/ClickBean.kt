package com.cyvano.aries.module.live.bean

/** The clickable areas of a section (section/priviledge/listarea); no caller reads a field. */
class ClickBean
