package com.cyvano.aries.module.common.bean;

import java.util.List;

/** A page of comments on a business item. */
public class CommentListBean {
    public List<CommentBean> List;
}
