package com.cyvano.aries.module.idea.bean

/** Reply of idea/ideaDynamicData: the latest likes and replies of a list of ideas. */
class IdeaDynamicData {
    class RT {
        class IdeaDynamicList
    }
}
