package com.obdarex.sdk.util;

import org.json.JSONObject;

/**
 * Null-safe reads from org.json objects.
 */
public class JsonUtils {

    /**
     * The text under key, or "" when the object is null or the key is missing or JSON null.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static String optString(JSONObject json, String key) {
        return getString(json, key);
    }
}
