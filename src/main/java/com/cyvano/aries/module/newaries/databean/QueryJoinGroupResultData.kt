package com.cyvano.aries.module.newaries.databean

/** Whether the user is in a group (chat/isJoinGroup); no caller reads a field. */
class QueryJoinGroupResultData
