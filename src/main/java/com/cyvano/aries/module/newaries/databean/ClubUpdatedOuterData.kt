package com.cyvano.aries.module.newaries.databean

/**
 * One section of the club's "updated content" list: its title and contentData, the items of the
 * section, whose bean depends on contentType (4 lives, 9 daily courses, 12 entrepreneur
 * activities, 13 books to listen to, 14 module groups, 15 knowledge videos, 16 boss videos,
 * 17 cases).
 */
class ClubUpdatedOuterData {
    var titleName: String? = null
    var contentType: Int = 0
    var contentData: Any? = null
}
