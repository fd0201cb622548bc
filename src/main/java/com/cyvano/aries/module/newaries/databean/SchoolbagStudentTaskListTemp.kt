/*
 * Carries a task report list and the editable report items inside it. SchoolbagStudentTaskListTemp
 * wraps one SchoolbagStudentTaskList, whose taskReportList holds SchoolbagStudentTaskItem entries.
 * Each item keeps nullable fields and checks and serialises itself into a Gson JsonObject through
 * toPostJson. It also classifies its single attached file as a picture or a document using
 * ImageUtils.isImage.
 */
package com.cyvano.aries.module.newaries.databean

import com.aries.common.bean.recommd.BaseResponseListBean
import com.aries.common.util.ImageUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyvano.aries.utils.isNotNullOrEmpty

class SchoolbagStudentTaskListTemp(
    val list: SchoolbagStudentTaskList
) {
    /**
     * taskReportList is a var, so the item list can be replaced after parsing.
     */
    class SchoolbagStudentTaskList(
        val id: Int,
        val questionId: Int,
        val taskId: Int,
        val description: String,
        val projectId: Int,
        var taskReportList: List<SchoolbagStudentTaskItem>
    ) : BaseResponseListBean<SchoolbagStudentTaskItem>()

    class SchoolbagStudentTaskItem : Cloneable {
        var businessId: Long? = null
        var businessType: Int? = null
        var checkOpinion: String? = null
        var checkTime: Long? = null
        var checkUserId: Long? = null
        var content: String? = null
        var createPerson: Long? = null
        var createTime: Long? = null
        /**
         * Defaults to -1, and toPostJson posts it unchanged when no department has been set.
         */
        var departId: Long? = -1
        var departName: String? = null
        /**
         * Defaults to 1, so the reportType check in toPostJson fails only when this has been set
         * to null.
         */
        var reportType: Long? = 1
        var description: String? = null
        var fileName: String? = null
        var filePath: String? = null
        var id: Long? = null
        var inIds: List<Long>? = null
        var inStatus: List<Long>? = null
        private var isDelete: Int? = null
        var projectId: Long? = null
        var questionId: Long? = null
        var sort: Int? = null
        var status: Long? = null
        var taskId: Long? = null
        var title: String? = null
        var updatePerson: Long? = null
        var updateTime: Long? = null

        fun isDelete(): Int? {
            return isDelete
        }

        fun setDelete(delete: Int?) {
            isDelete = delete
        }

        /**
         * Object.clone makes a shallow copy, so the inIds and inStatus lists are shared with the
         * original.
         */
        public override fun clone(): Any {
            return super.clone()
        }

        /**
         * Builds the submit body. id and questionId are written before the checks, but any failed
         * check throws IllegalArgumentException and the partly built object is discarded. For
         * example, an empty content with a filePath still passes and yields one fileInfos entry.
         */
        fun toPostJson(): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("id", id)
            jsonObject.addProperty("questionId", questionId)
            if (title.isNullOrEmpty()) throw IllegalArgumentException("请填写建议标题")
            if (content.isNullOrEmpty() && filePath.isNullOrEmpty()) throw IllegalArgumentException("请填写建议内容或上传图片")
            if (reportType == null) throw IllegalArgumentException("请选择建议类型")
            jsonObject.addProperty("content", content)
            jsonObject.addProperty("title", title)
            jsonObject.addProperty("reportType", reportType)
            jsonObject.addProperty("departId", departId)
            if (filePath.isNotNullOrEmpty()) {
                val fileArray = JsonArray()
                val fileObject = JsonObject()
                // fileId is always sent as 0.
                fileObject.addProperty("fileId", 0)
                fileObject.addProperty("filePath", filePath)
                // Falls back to the name "image" when fileName is null or empty.
                fileObject.addProperty("fileName", if (fileName.isNullOrEmpty()) "image" else fileName)
                fileArray.add(fileObject)
                jsonObject.add("fileInfos", fileArray)
            }
            return jsonObject
        }

        /**
         * A checkUserId of null or 0 reads as unchecked, and 42 reads as checked.
         */
        fun isCheck(): Boolean {
            return checkUserId != 0L && checkUserId != null
        }

        /**
         * hasPic and hasDocument never both return true, and without a filePath both return false.
         */
        fun hasPic(): Boolean {
            return filePath.isNotNullOrEmpty() && ImageUtils.isImage(filePath)
        }

        fun hasDocument(): Boolean {
            return filePath.isNotNullOrEmpty() && !ImageUtils.isImage(filePath)
        }
    }
}
