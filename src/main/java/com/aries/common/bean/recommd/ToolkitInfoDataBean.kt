package com.aries.common.bean.recommd

/** Links of the toolkit page by code (10 collection list, 11 order list). */
class ToolkitInfoDataBean(val result: List<ToolkitInfo>?) {
    class ToolkitInfo(val code: Int, val h5Url: String)
}
