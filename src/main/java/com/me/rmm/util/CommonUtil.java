package com.me.rmm.util;

import java.util.Map;

import org.json.JSONObject;

public class CommonUtil {

    /**
     * Convert a JSONObject to a Map.
     *
     * @param jsonObject
     * @return Map whose nested objects are HashMaps and arrays Lists
     */
    public static Map jsonObjectToMap(JSONObject jsonObject) {
        // A null argument throws NullPointerException.
        return jsonObject.toMap();
    }
}
