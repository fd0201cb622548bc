package com.cyvano.aries.module.schedule.bean;

import java.io.Serializable;

/** A user the calendar is shared with (id is the share), or one that can be picked for sharing. */
public class CalendarUserInfoBean implements Serializable {
    public String id;
    public String uid;
    public String userName;
    public String headPic;
    /** 1: may view the calendar, 2: may also edit it. */
    public int permission;
}
