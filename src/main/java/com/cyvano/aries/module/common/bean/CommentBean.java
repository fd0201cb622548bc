package com.cyvano.aries.module.common.bean;

import java.io.Serializable;

/** One comment (or reply) on a business item. */
public class CommentBean implements Serializable {
    public String commentId;
    public String commentContent;
    public String commentPerson;
    public String commentPersonUid;
    public String commentPersonImg;
    /** The person replied to, when this is a reply. */
    public String commentParentName;
    public String commentParentUid;
    /** 2 and 3 show roleName, anything else describe. */
    public int posterType;
    public String roleName;
    public String describe;
    /** 1 when the reader likes it. */
    public int isLike;
    public int likeCount;
    /** Milliseconds. */
    public long createTime;
}
