package com.cyvano.aries.module.newaries.databean;

/**
 * Whether the school bag shows the day-sign button, its image, and whether a tip image is shown
 * next to it (schoolBag getShowDaySignStatus).
 */
public class DaySignStatusConfigBean {
    public boolean isNeedBuuton;
    public String buttonImageUrl;
    public boolean isNeedTip;
    public String tipImageUrl;
}
