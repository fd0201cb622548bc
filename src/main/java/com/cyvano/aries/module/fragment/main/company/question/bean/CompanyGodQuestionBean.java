package com.cyvano.aries.module.fragment.main.company.question.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A question (topic) of the company forum with its featured answer myDiscuss. favorite: the reader
 * collected it; like: the reader agreed with the answer; isGodAnswer 1: a "神回复" answer. type: in
 * the reader's collection, 1 a collected answer, 0 a collected question.
 */
public class CompanyGodQuestionBean implements Serializable, MultiItemEntity {
    public long topicId;
    public String content;
    /** Milliseconds. */
    public long createTime;
    public int discussCount;
    public boolean favorite;
    public boolean like;
    public boolean hot;
    public int isGodAnswer;
    public Discuss myDiscuss;
    public int type;

    @Override
    public int getItemType() {
        return type;
    }

    public static class Discuss implements Serializable {
        public String content;
        public long createTime;
        public int likeCount;
        public User user;
        public Company userCompany;
    }

    public static class User implements Serializable {
        public String name;
        public String avatar;
    }

    public static class Company implements Serializable {
        public String name;
    }
}
