package com.cyvano.aries.module.fragment.main.meet.dailydetails.bean;

import java.util.List;

/** Reply of a titbit's comments: its payload is RT. */
public class DailyDetailsCommentList {
    public static class RT {
        public List<ReplyList> replyList;

        /**
         * One comment or reply. posterType "2" and "3" show roleName, others describe; type and
         * replyType pick how the commenter's and the replied person's names are drawn.
         */
        public static class ReplyList {
            public String commentId;
            public String commentContent;
            public String commentPerson;
            public String commentPersonUid;
            public String commentPersonImg;
            public String commentParentName;
            public String commentParentUid;
            public String posterType;
            public String roleName;
            public String describe;
            public int type;
            public int replyType;
            /** Milliseconds. */
            public long createTime;
        }
    }
}
