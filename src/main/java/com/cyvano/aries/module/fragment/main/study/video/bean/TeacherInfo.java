package com.cyvano.aries.module.fragment.main.study.video.bean;

import java.io.Serializable;

/** The teachers of a course. Serializable: kept in the ACache as the fallback answer. */
public class TeacherInfo implements Serializable {
}
