package com.cyvano.aries.db;

/** greenDAO entity (table LIVE_CHAPTER_DOWN_LOAD_INFO): downloaded live-course recording. */
public class LiveChapterDownLoadInfo {
    private String key;
    private String uid;
    private String liveCourseId;
    private String localPath;
    private int flag;
    private int skipTime;
    private int studyProgress;
    /** The live the recording belongs to. */
    private String liveId;
    /** Download state; 103 when the file is complete. */
    private int downState;
    /** 1 while the file is still stored encrypted. */
    private int encrypt;

    public String getKey() {
        return key;
    }

    public String getLiveCourseId() {
        return liveCourseId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUid() {
        return uid;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setStudyProgress(int studyProgress) {
        this.studyProgress = studyProgress;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getDownState() {
        return downState;
    }

    public boolean isEncrypt() {
        return encrypt == 1;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt ? 1 : 0;
    }
}
