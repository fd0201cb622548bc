/*
 * Carries one grid entry: link, name, icon path, tips icon, id and a flag for showing tips.
 */
package com.cyvano.aries.edupage.beans

class EduHomeJingangBean(
    val link: String,
    val name: String,
    val iconPath: String,
    val tipsIcon: String,
    val id: Int,
    val show_tips: Boolean,
)
