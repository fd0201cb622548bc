/*
 * Gson reads the project array from "projectList" or "list". Each item's id comes from "projectId"
 * or "id", and its name from "projectName" or "name", so both response shapes map onto the same
 * fields.
 */
package com.cyvano.aries.edupage.beans

import com.google.gson.annotations.SerializedName

class EduHomeProjectList(
    @SerializedName(value = "projectList", alternate = ["list"])
    val list: List<EduHomeProjectItem>
) {
    class EduHomeProjectItem(
        @SerializedName(value = "projectId", alternate = ["id"])
        val projectId: Long,
        @SerializedName(value = "projectName", alternate = ["name"])
        val projectName: String
    )
}
