package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

/**
 * A feed notice of a group (notify, schedule or vote list entry), read from server JSON ("gid").
 */
public class NoticeEntity {
    private long groupId;
    /**
     * Set for entries of the schedule and vote lists.
     */
    private boolean activity;

    public NoticeEntity() {
    }

    public NoticeEntity(JSONObject json) {
        parseJson(json);
    }

    public NoticeEntity(JSONObject json, boolean activity) {
        this.activity = activity;
        parseJson(json);
    }

    public void parseJson(JSONObject json) {
        groupId = json.optLong("gid");
    }

    public long getGroupId() {
        return groupId;
    }
}
