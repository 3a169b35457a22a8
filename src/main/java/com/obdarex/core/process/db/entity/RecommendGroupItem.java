/*
 * Parses one recommended group from JSON: two pictures, a name, a description, an avatar, an id
 * and three counts. Size, follow count and news total are read as ints, while gid is a long. The
 * no-arg constructor leaves every field at its default.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class RecommendGroupItem {

    public RecommendGroupItem(JSONObject json) {
        pic1 = JsonUtils.getString(json, "pic1");
        pic2 = JsonUtils.getString(json, "pic2");
        name = JsonUtils.getString(json, "name");
        // Accepts either key. "description" wins whenever the key is present, even if its value is
        // empty, and "desc" is used only when that key is absent.
        if (json.has("description")) {
            description = JsonUtils.getString(json, "description");
        } else {
            description = JsonUtils.getString(json, "desc");
        }
        avatar = JsonUtils.getString(json, "avatar");
        gid = json.optLong("gid");
        size = json.optInt("size");
        followNum = json.optInt("followNum");
        newsTotal = json.optInt("newsTotal");
    }

    /**
     * 第一张图
     */
    private String pic1;

    /**
     * 第二张图
     */
    private String pic2;

    /**
     * 群名称
     */
    private String name;

    /**
     * 群描述
     */
    private String description;

    /**
     * 群头像
     */
    private String avatar;

    private long gid;

    private int size;

    private int followNum;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getGid() {
        return gid;
    }

    public int getSize() {
        return size;
    }

    public int getNewsTotal() {
        return newsTotal;
    }

    private int newsTotal;

    public RecommendGroupItem() {

    }

}
