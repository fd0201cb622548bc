package com.cyvano.aries.module.fragment.main.study.video.bean;

import java.io.Serializable;
import java.util.List;

/** The teachers of a course. Serializable: kept in the ACache as the fallback answer. */
public class TeacherInfo implements Serializable {
    public List<Teacher> teachers;

    public static class Teacher implements Serializable {
        public String teacherName;
    }
}
