/*
 * Wraps one shared Gson instance to parse JSON into objects or lists and to serialize maps,
 * turning null input and parse errors into null.
 */
package com.aries.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        if (json == null) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * type must describe the whole list, e.g. from a TypeToken of List<Foo> via getType(); the
     * result is cast to List<T> unchecked.
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        if (json == null) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String parseMapToJson(Map<?, ?> map) {
        return GSON.toJson(map);
    }
}
