package com.cyvano.aries.module.fragment.main.study.video.bean;

import java.io.Serializable;

/** The idea (note) counts of a course's lessons. Serializable: kept in the ACache as the fallback answer. */
public class ChapterIdea implements Serializable {
    /** The ideas of the asked lessons together. */
    public int ideaNum;
}
