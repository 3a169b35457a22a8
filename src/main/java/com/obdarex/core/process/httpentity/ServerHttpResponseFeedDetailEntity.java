/*
 * Parses a feed detail reply into the group id and name, a public-discussion flag, and the feed
 * itself as a Moment. After reading "c" and "m", it reads these values only from the "d" object of
 * a successful reply. The Moment is built from that same d object.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseFeedDetailEntity extends ServerHttpResponseBaseEntity {

    private long groupId;
    private String groupName;
    private int publicDiscuss;
    private Moment feed;

    public ServerHttpResponseFeedDetailEntity(int type) {
        super(type);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String produce = responseBody.string();
            Logger.log(TAG, produce);
            JSONObject rootJsonObject = new JSONObject(produce);

            mResultCode = rootJsonObject.optInt("c");
            mResultMsg = JsonUtils.getString(rootJsonObject, "m");

            // groupId stays 0 and feed stays null unless the code is 0 and "d" is present.
            if (mResultCode == 0) {
                JSONObject d = rootJsonObject.optJSONObject("d");
                if (d != null) {
                    groupId = d.optLong("gid");
                    groupName = JsonUtils.getString(d, "group_name");
                    publicDiscuss = d.optBoolean("public_discuss") ? 1 : 0;   //bool -> int
                    // The Moment reads d itself, the same object that holds gid and group_name,
                    // with 2 as its second argument.
                    feed = new Moment(d, 2);
                }
            }

        } catch (JSONException e) {
            // On a read or JSON failure the code becomes 1000 and, on a new instance, feed stays
            // null, so callers must check the code before using getFeed.
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public long getGroupId() {
        return groupId;
    }

    public Moment getFeed() {
        return feed;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPublicDiscuss() {
        return publicDiscuss;
    }
}
