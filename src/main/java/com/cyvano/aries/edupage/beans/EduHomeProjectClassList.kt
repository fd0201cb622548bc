/*
 * Gson reads the class array from either "classList" or "data"; each entry pairs a numeric class
 * id with its name.
 */
package com.cyvano.aries.edupage.beans

import com.google.gson.annotations.SerializedName

class EduHomeProjectClassList(
    @SerializedName(value = "classList", alternate = ["data"])
    val data: List<EduHomeProjectClassItem>
) {
    class EduHomeProjectClassItem(
        val classId: Long,
        val className: String
    )
}
