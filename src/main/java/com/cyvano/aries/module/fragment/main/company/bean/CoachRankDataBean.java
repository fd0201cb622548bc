package com.cyvano.aries.module.fragment.main.company.bean;

/** One ranking tab: its label and the rank type it requests. */
public class CoachRankDataBean {
    private String tab;
    private int value;

    public String getTab() {
        return tab;
    }

    public int getValue() {
        return value;
    }
}
