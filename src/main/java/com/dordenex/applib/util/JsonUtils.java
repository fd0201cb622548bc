package com.dordenex.applib.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    /** The JSON text re-printed with 4-space indents; text that is not JSON comes back as is. */
    public static String formatJson(String json) {
        try {
            String t = json.trim();
            if (t.startsWith("{")) return new JSONObject(t).toString(4);
            if (t.startsWith("[")) return new JSONArray(t).toString(4);
        } catch (Exception ignored) {
        }
        return json;
    }
}
