/*
 * Parses a user profile JSON string into a type, a uid and a nickname. A null or empty string, or
 * text that is not a JSON object, leaves 0, 0 and null, because the JSONObject constructor throws
 * before any field is read.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class UserProfile {

    private long uid;

    private String nickname;

    public int getType() {
        return type;
    }

    private int type;

    public UserProfile(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                type = json.optInt("type");
                uid = json.optLong("uid");
                nickname = JsonUtils.getString(json, "nickname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getNickname() {
        return nickname;
    }

    public long getUid() {
        return uid;
    }
}
