package com.synerel.sdk.base.utils;

import com.google.gson.Gson;

/** JSON to objects and back; a text that does not parse gives null. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T parseJson2Obj(String json, Class<T> clz) {
        try {
            return GSON.fromJson(json, clz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String parseObj2Json(Object obj) {
        return GSON.toJson(obj);
    }
}
