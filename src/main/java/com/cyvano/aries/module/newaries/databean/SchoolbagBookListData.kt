package com.cyvano.aries.module.newaries.databean

/** The user's books (tblReadBookController/getMyReadBook). */
class SchoolbagBookListData(val data: List<SchoolbagBookBean>?)
