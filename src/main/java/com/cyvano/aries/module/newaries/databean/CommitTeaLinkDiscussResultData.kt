package com.cyvano.aries.module.newaries.databean

/** The result of committing discussion answers (teacherWork/doAnswerCommit), one entry per record sent. */
class CommitTeaLinkDiscussResultData(val result: List<Any>?)
