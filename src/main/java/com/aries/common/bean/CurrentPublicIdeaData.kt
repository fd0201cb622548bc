package com.aries.common.bean

/** Public ideas (notes) of a lesson. */
class CurrentPublicIdeaData(val data: List<CurrentPublicIdea>) {
    class CurrentPublicIdea(val ideaAttachments: List<IdeaAttachmentBean>) {
        /** A voice or picture of an idea; duration in seconds. */
        class IdeaAttachmentBean(val id: String?, val duration: Int, val accessoryUrl: String)
    }
}
