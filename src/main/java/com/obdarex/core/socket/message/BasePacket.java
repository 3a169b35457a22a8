/*
 * Base for outgoing and incoming socket packets, held as a JSON envelope with keys t, v, rid and
 * uid plus an optional d payload. Subclasses set type and version in their constructors and supply
 * buildData and parseData, which toJson and parseJson call to handle the payload.
 */
package com.obdarex.core.socket.message;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BasePacket {
    protected int type;
    private long userId;
    protected int version;
    private long requestId;

    public int getType() {
        return type;
    }

    /**
     * Returns an empty string when a put fails, so callers get "" instead of an exception.
     */
    public String toJson() {
        String str = "";
        JSONObject json = new JSONObject();
        try {
            json.put("t", type);
            json.put("v", version);
            json.put("rid", requestId);
            json.put("uid", userId);
            JSONObject data = buildData();
            // A null payload leaves the d key out of the envelope entirely.
            if (null != data) {
                json.put("d", data);
            }
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void parseJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Absent header keys read as 0, and malformed JSON throws before any assignment, so it
            // leaves every field unchanged.
            type = json.optInt("t");
            version = json.optInt("v");
            requestId = json.optLong("rid");
            userId = json.optLong("uid");
            JSONObject data = json.optJSONObject("d");
            if (null != data) {
                parseData(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    abstract protected void parseData(JSONObject data);

    abstract protected JSONObject buildData();
}
