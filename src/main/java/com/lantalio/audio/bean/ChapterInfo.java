package com.lantalio.audio.bean;

import java.io.Serializable;
import java.util.List;

/** The chapters (lessons) of a course with their video lines. */
public class ChapterInfo implements Serializable {
    /** 1 numbers the chapter titles. */
    public int displayChapterNo;
    public List<CoursesBean> courses;

    public static class CoursesBean implements Serializable {
        public String courseId;
        public String title;
        /** The lesson's number in the course, from 1. */
        public int sort;
        public String videoId;
        public String openVideoId;
        /** 1 when the lesson can be watched without buying the course. */
        public int isOpen;
        public int totalVideoSec;
        /** Set by the player page: the lesson has a playable line or a length. */
        public boolean isCanPlay;
        public List<VideoInfoBean> openVideoInfoList;

        public static class VideoInfoBean implements Serializable {
            public String lineId;
            public String lineName;
            /** The line's clarity as the player's line picker names it. */
            public String clarityName;
            public String videoUrl;

            public String getLineId() {
                return lineId;
            }
        }
    }
}
