/*
 * Wraps a notification reply: parseData reads the msg object nested in the payload into a
 * Notification2, whose constructor copies its fields from fixed keys.
 */
package com.obdarex.core.socket.message;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class NotificationResponse extends BaseResponse {
    private Notification2 notification;

    public Notification2 getNotification() {
        return notification;
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONObject message = data.optJSONObject("msg");
        // When msg is missing or not an object, the notification stays null, so callers of
        // getNotification must check for null.
        if (null != message) {
            notification = new Notification2(message);
        }
    }

    public static class Notification2 {
        private int ctype;
        private int ntype;
        private long cdate;
        private String data;
        private long fromUserId;
        private long groupId;

        public Notification2(JSONObject json) {
            ctype = json.optInt("ctype");
            ntype = json.optInt("ntype");
            cdate = json.optLong("cdate");
            data = JsonUtils.getString(json, "data");
            // The sender id comes from the from key and the group id from gid, each 0 when absent.
            fromUserId = json.optLong("from");
            groupId = json.optLong("gid");
        }

        public int getCtype() {
            return ctype;
        }

        public String getData() {
            return data;
        }

        public long getFromUserId() {
            return fromUserId;
        }

        public long getGroupId() {
            return groupId;
        }

    }
}
