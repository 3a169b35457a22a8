/*
 * Serializable group entry with an id, a name and a url, parsed from the "gid", "gname" and "url"
 * keys. The no-arg constructor leaves gid at 0 and both strings null.
 */
package com.obdarex.core.process.db.entity;

import java.io.Serializable;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class GroupInfo2 implements Serializable {

    public GroupInfo2() {

    }

    public GroupInfo2(JSONObject json) {
        gid = json.optLong("gid");
        gname = JsonUtils.getString(json, "gname");
        url = JsonUtils.getString(json, "url");
    }

    /**
     * 群id
     */
    private long gid;

    /**
     * 组名字
     */
    private String gname;

    private String url;

    public long getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public String getUrl() {
        return url;
    }
}
