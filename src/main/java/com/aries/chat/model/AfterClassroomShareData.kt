package com.aries.chat.model

/** What sharing an after-class album needs: the page and its title, picture and description. */
class AfterClassroomShareData {
    var data: ShareInfo = ShareInfo()

    class ShareInfo {
        var url: String? = null
        var shareTitle: String? = null
        var sharePic: String? = null
        var shareDesc: String? = null
    }
}
