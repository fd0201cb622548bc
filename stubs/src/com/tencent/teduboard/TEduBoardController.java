// Stand-in for Tencent's interactive whiteboard com.tencent.teduboard.TEduBoardController (a WebView-based
// SDK tied to Tencent's servers). It keeps the whiteboard's files (id -> title) and which one is shown;
// nothing is drawn.
package com.tencent.teduboard;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TEduBoardController {
    private final Map<String, String> fileTitles = new LinkedHashMap<>();
    private String currentFileId;
    private int nextId;

    public TEduBoardController(Context context) {
    }

    /** Adds a file whose pages are the given images; returns its file id. */
    public String addImagesFile(List<String> urls, String title, boolean needSwitch) {
        return addFile(title, needSwitch);
    }

    /** Adds a transcoded document; returns its file id. */
    public String addTranscodeFile(TEduBoardTranscodeFileResult result, boolean needSwitch) {
        return addFile(result.title, needSwitch);
    }

    /** Shows the file; an unknown or null id is ignored. */
    public void switchFile(String fileId) {
        if (fileId != null && fileTitles.containsKey(fileId)) currentFileId = fileId;
    }

    private String addFile(String title, boolean needSwitch) {
        String fileId = "file_" + (++nextId);
        fileTitles.put(fileId, title);
        if (needSwitch) currentFileId = fileId;
        return fileId;
    }

    /** A document converted by the transcoding service: title, result URL, page count, page size "WxH". */
    public static class TEduBoardTranscodeFileResult {
        public String title;
        public String url;
        public int pages;
        public String resolution;

        public TEduBoardTranscodeFileResult(String title, String url, int pages, String resolution) {
            this.title = title;
            this.url = url;
            this.pages = pages;
            this.resolution = resolution;
        }
    }
}
