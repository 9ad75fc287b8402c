/*
 * Static wrappers over one Gson built with default settings. Nulls are left out of GsonString
 * output, and unknown JSON keys are ignored when reading.
 */
package com.briretix.tiantong.student.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for turning server JSON into beans and beans into JSON.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Returns null for null or empty json, and throws JsonSyntaxException for text that is not
     * JSON of that shape.
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }
}
