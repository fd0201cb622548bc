package com.cyvano.aries.module.fragment.main.study.video.bean;

import java.io.Serializable;

/** A course as the study details screen shows it. Serializable: kept in the ACache as the fallback answer. */
public class CourseInfo implements Serializable {
    public String courseName;
}
