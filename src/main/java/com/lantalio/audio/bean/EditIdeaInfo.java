package com.lantalio.audio.bean;

import java.io.Serializable;

/** An idea (note) being written at a point of a lesson's audio or video. */
public class EditIdeaInfo implements Serializable {
    public int ideaId;
    public String content;
    public String courseId;
    public String lessonId;
    public String classId;
    public String recruitId;
    /** Seconds into the media. */
    public int dotTime;
    public long createTime;
    public int showLimit;
    public boolean isPlaying;
}
