/*
 * Parses one binding entry into a channel number and a boolean status; missing keys leave 0 and
 * false.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

public class BindStatus {

    private int channel;

    private boolean status;

    public BindStatus(JSONObject json) {
        channel = json.optInt("channel");
        status = json.optBoolean("status");
    }

    public int getChannel() {
        return channel;
    }

    public boolean isStatus() {
        return status;
    }
}
