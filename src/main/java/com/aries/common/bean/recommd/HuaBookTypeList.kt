package com.aries.common.bean.recommd

/** The book categories (tabs): type is the category's number, typeName its title. */
class HuaBookTypeList(val list: MutableList<HuaBookType>) {
    class HuaBookType(val type: Int, val typeName: String)
}
