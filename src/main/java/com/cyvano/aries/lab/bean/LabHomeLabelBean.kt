/*
 * Describes a label node that can hold child labels and point to a parent label; toJson puts its
 * labelType and id into one JSON array.
 */
package com.cyvano.aries.lab.bean

class LabHomeLabelBean(val id: Int,
                       val businessType: Int, val sourceType: Int,
                       val name: String,
                       val refLabelTagOpenDtoList: List<LabHomeLabelBean>,
                       val parentTag: LabHomeLabelBean? = null,
                       val hotLevel: String = "0",
                       val labelType: Int = -1) {
    /**
     * With labelType 3 and id 12 this yields [{"labelTypeId":"3","tagIds":"12"}]; both values are
     * quoted as strings, and the default labelType gives "-1".
     */
    fun toJson(): String = """[{"labelTypeId":"$labelType","tagIds":"$id"}]"""
}
