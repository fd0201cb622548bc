package com.aries.common.bean.meetcircle

/**
 * The sections of the organisation home page, in display order. Each section becomes a
 * BaseCompanyBean placeholder of its sectionType until its own data arrives.
 */
class OrganizeSort(val pageVerticalList: List<SectionInfo>) {

    /** isShow 2 hides the section. */
    class SectionInfo(
        val journalName: String,
        val journalDesc: String,
        val id: Int,
        val sort: Int,
        val sectionId: Int,
        val sectionType: Int,
        val isShow: Int,
        val ext: SectionInfoExt
    )

    /** Display extras of a section: a highlighted part of its title, export links, a link, sub-sections. */
    class SectionInfoExt(
        val colorMap: ColorMap?,
        val h5List: List<H5Map>?,
        val url: String? = null,
        val childSectionsList: List<ChildSection>? = null
    ) {
        class ColorMap(val text: String?, val color: String?)

        /** h5Type 1 and 2 pick the button colour. */
        class H5Map(val text: String, val url: String, val h5Type: Int)

        class ChildSection(val text: String?)
    }
}
