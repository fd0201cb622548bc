package com.cyvano.aries.module.newaries.databean

/** clubUpdateContent/getUpdateClubOperationContent: the club content updated since the last visit. */
class ClubUpdatedWrapListData {
    var data: MutableList<ClubUpdatedOuterData> = arrayListOf()
}
