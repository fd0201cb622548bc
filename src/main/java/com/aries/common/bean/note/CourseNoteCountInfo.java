package com.aries.common.bean.note;

import java.util.Map;

/**
 * Note counts of a course: noteInfo maps textCount, imageCount, voiceCount and shareCount to their
 * numbers. exportMessage, when set, is shown instead of opening the note export.
 */
public class CourseNoteCountInfo {
    private Map<String, Integer> noteInfo;
    private String exportMessage;

    public Map<String, Integer> getNoteInfo() {
        return noteInfo;
    }

    public String getExportMessage() {
        return exportMessage;
    }
}
