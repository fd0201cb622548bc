package com.cyvano.aries.module.classes.bean;

import java.io.Serializable;
import java.util.List;

/** The lives of a company or class. */
public class LiveCourseBean implements Serializable {
    public List<LiveTaskOpenDtoBean> list;

    /**
     * One live: liveStatus 0 not started, 1 live, 2 ended; an ended live with haveLiveReplay 1 is
     * watched as its replay liveReplayOpenDto.
     */
    public static class LiveTaskOpenDtoBean implements Serializable {
        public int id;
        public String title;
        public String img;
        public String teacherName;
        public long startTime;
        public int liveStatus;
        public int haveLiveReplay;
        public LiveReplayOpenDto liveReplayOpenDto;
    }

    public static class LiveReplayOpenDto implements Serializable {
        public String id;
    }
}
