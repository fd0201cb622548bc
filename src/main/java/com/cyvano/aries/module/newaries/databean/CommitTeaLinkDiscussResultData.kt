package com.cyvano.aries.module.newaries.databean

/** The result of committing discussion answers (teacherWork/doAnswerCommit), one entry per record sent. */
class CommitTeaLinkDiscussResultData(val result: List<CommitResult> = emptyList()) {
    /** type: CREATE (id is the new commentId), UPDATE or DELETE. */
    class CommitResult(val type: String?, val id: String?)
}
