package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;
import org.json.JSONObject;

/**
 * One option of a vote from the vote lookup reply: id and content.
 */
public class VoteItem {
    private long id;
    private String content;

    public VoteItem(JSONObject json) {
        id = json.optLong("id");
        content = JsonUtils.getString(json, "content");
    }
}
