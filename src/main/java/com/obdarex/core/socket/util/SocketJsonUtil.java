package com.obdarex.core.socket.util;

import org.json.JSONObject;

public class SocketJsonUtil {

    /**
     * The value of key as text, or "" when the key is missing or JSON null.
     */
    public static String getString(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }

    public static String optString(JSONObject json, String key) {
        return getString(json, key);
    }
}
