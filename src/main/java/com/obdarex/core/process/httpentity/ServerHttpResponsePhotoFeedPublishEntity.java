/*
 * Parses the reply to publishing a photo feed into the new gid, its insert time and a Moment for
 * the published feed. On a success code, "gid" is read from "d" itself. The feed and "insert_time"
 * come from the nested "res" object, and the gid is then copied onto the Moment.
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

public class ServerHttpResponsePhotoFeedPublishEntity extends ServerHttpResponseBaseEntity {

    /**
     * 0 when the reply fails or "gid" is missing.
     */
    private long gid;
    private long insertTime;
    private Moment feed;


    public ServerHttpResponsePhotoFeedPublishEntity(int mResultCode) {
        super(mResultCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            String jsonStr = response.string();
            Logger.log(TAG, jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtils.getString(jsonObject, "m");
            if (mResultCode == 0) {
                JSONObject dataObject = jsonObject.optJSONObject("d");
                if (dataObject != null) {
                    gid = dataObject.optLong("gid");
                    // Without a "res" object, gid may still be set while feed stays null and
                    // insertTime stays 0.
                    JSONObject resObject = dataObject.optJSONObject("res");
                    if (resObject != null) {
                        insertTime = resObject.optLong("insert_time");
                        feed = new Moment(resObject, 1);
                        // Runs after the Moment is constructed, so the feed carries the gid read
                        // from the outer data object.
                        feed.setGid(gid);
                    }
                }
            }
        } catch (JSONException e) {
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

    public long getGid() {
        return gid;
    }

    /**
     * @return the feed
     */
    public Moment getFeed() {
        return feed;
    }

    public long getInsertTime() {
        return insertTime;
    }
}
