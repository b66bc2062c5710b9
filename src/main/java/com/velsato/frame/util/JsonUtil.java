/*
 * Parses JSON text into an object or a list of a given class, and serializes objects, all through
 * fastjson. Blank input and a parse failure both give null, so callers cannot tell the two apart.
 */
package com.velsato.frame.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON through fastjson; a blank or unreadable text gives null.
 */
public class JsonUtil {

    public static <T> T Json2T(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) return null;
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> Json2List(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) return null;
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String Object2Json(Object object) {
        return JSON.toJSONString(object);
    }
}
