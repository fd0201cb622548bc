package com.cyvano.aries.module.idea.bean

/** Reply of idea/ideaDynamicData: the latest likes and replies of a list of ideas. */
class IdeaDynamicData {
    class RT {
        var showList: List<IdeaDynamicList> = arrayListOf()

        /** The current praise, comment and collect state of one idea. */
        class IdeaDynamicList {
            var ideaId: Long = 0
            var isPraise: Boolean = false
            var praiseNum: Int = 0
            var commentNum: Int = 0
            var isCollect: Boolean = false
        }
    }
}
