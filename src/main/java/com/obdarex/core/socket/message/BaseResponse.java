/*
 * Base for incoming server replies: parseJson reads the header keys t, c, m, uid and rid, then
 * passes the d object, if present, to the subclass's parseData.
 */
package com.obdarex.core.socket.message;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BaseResponse {
    private int type;
    private int code;
    private String message;
    private long userId;
    private int requestId;

    public BaseResponse() {
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Malformed input is caught and logged, leaving every field as it was; a missing m key yields
     * an empty string from optString.
     */
    public void parseJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            type = json.optInt("t");
            code = json.optInt("c");
            message = json.optString("m");
            userId = json.optLong("uid");
            requestId = json.optInt("rid");
            JSONObject data = json.optJSONObject("d");
            if (null != data) {
                parseData(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    abstract protected void parseData(JSONObject data);
}
