package com.cyvano.aries.module.fragment.main.meet.bean;

/** How many people the user follows. */
public class ConcernInfo {
    private int concernNum;

    public int getConcernNum() {
        return concernNum;
    }
}
