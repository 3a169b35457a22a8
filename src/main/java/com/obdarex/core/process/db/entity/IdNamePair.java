/*
 * Pairs an int id with a name, built from JSON by fromJson.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IdNamePair {
    private int id;
    private String name;

    /**
     * Reads "id" with optInt, so a missing or non-numeric id becomes 0. The name is read through
     * JsonUtils.getString.
     */
    public static IdNamePair fromJson(JSONObject object) throws JSONException {
        IdNamePair ret = new IdNamePair();
        ret.setId(object.optInt("id"));
        ret.setName(JsonUtils.getString(object, "name"));
        return ret;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
