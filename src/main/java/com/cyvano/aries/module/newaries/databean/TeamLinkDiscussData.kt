package com.cyvano.aries.module.newaries.databean

import com.aries.common.bean.recommd.BaseResponseListBean

/** A page of a team discussion's answers (teacherWork/answerList). */
class TeamLinkDiscussData : BaseResponseListBean<TeamLinkDiscussData.TeamLinkDiscussBean>() {

    /**
     * One answer of the discussion: text or one picture (imgArray) by uid/userName. commentId is
     * empty until the answer is committed; hasEdited marks local changes not sent yet. The whole
     * bean is sent back (as JSON) by teacherWork/doAnswerCommit.
     */
    class TeamLinkDiscussBean(
        var type: Int = 0,
        var commentId: String? = null,
        var content: String? = null,
        var uid: String? = null,
        var userName: String? = null,
        var headImg: String? = null,
        var hasEdited: Boolean = false,
        var imgArray: MutableList<ImgJsonDtoListBean> = ArrayList()
    ) {
        /** A picture of an answer and its size in px (0 when unknown). */
        class ImgJsonDtoListBean {
            var url: String = ""
            var width: Int = 0
            var height: Int = 0
        }
    }
}
