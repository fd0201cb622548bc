package com.cyvano.aries.module.fragment.main.discovery.bean;

import java.util.List;

/** Reply of an article's comments: its payload is RT. */
public class ArticleCommentList {
    public static class RT {
        public List<ArticleComment> list;

        /** A comment; isPraise: the reader likes it; createTime in milliseconds, as text. */
        public static class ArticleComment {
            public String commentId;
            public String userName;
            public String avatar;
            public String commentContent;
            public String createTime;
            public boolean isPraise;
            public int raiseCount;
        }
    }
}
