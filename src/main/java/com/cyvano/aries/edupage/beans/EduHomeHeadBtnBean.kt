/*
 * Holds one head button's H5 link, numeric code, icon, name, id, red-point icon and colour
 * strings.
 */
package com.cyvano.aries.edupage.beans

class EduHomeHeadBtnBean(
    val h5Url: String,
    val code: Int,
    val icon: String,
    val moduleName: String,
    var newId: String,
    var redPointIcon: String,
    var borderColor: String,
    var bgColor: String,
)
