/*
 * Lenient string reads for server answers. The short form defaults to an empty string, and a
 * non-string value such as 5 comes back as "5".
 */
package com.zaltevel.common;

import org.json.JSONObject;

public class HTJSONHelper {
    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    /** A null json or a missing key gives defaultValue. */
    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || !json.has(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }
}
