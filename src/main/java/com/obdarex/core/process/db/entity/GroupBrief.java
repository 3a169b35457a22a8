/*
 * Parses a group's id, name, avatar, description, member size and follow count from JSON; missing
 * numeric keys leave 0. The class declares no getters for these fields.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class GroupBrief {

    public GroupBrief() {

    }

    public GroupBrief(JSONObject json) {
        gid = json.optLong("gid");
        name = JsonUtils.getString(json, "name");
        avatar = JsonUtils.getString(json, "avatar");
        description = JsonUtils.getString(json, "description");
        size = json.optLong("size");
        followNum = json.optLong("followNum");
    }

    private long gid;

    private String name;

    private String avatar;

    private String description;

    private long size;

    private long followNum;
}
