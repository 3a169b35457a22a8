/*
 * Parses one card content item from JSON; the id and orderId are read and kept, but only the url
 * has a getter.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class CardContent {

    private long id;
    private String url;
    private int orderId;

    public CardContent(JSONObject json) {
        url = JsonUtils.getString(json, "url");
        orderId = json.optInt("orderId");
        id = json.optLong("id");
    }

    public String getUrl() {
        return url;
    }
}
