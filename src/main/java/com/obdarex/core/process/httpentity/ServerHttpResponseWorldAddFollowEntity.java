/*
 * Parses the reply to a follow request into one GroupSummary. The code and message go to the
 * inherited result fields. A code of 0 always leaves follow set: it is built from the "d" object,
 * or it is an empty GroupSummary when "d" is missing or not an object.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.GroupSummary;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseWorldAddFollowEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null until a reply with code 0 is parsed, and it stays null when parsing fails or the code
     * is non-zero.
     */
    private GroupSummary follow;

    public ServerHttpResponseWorldAddFollowEntity(int pageId) {
        super(pageId);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            // ResponseBody.string reads the body fully and the body can be read only once, so this
            // call consumes the response.
            String jsonstr = response.string();
            Logger.log(TAG, jsonstr);

            JSONObject jsonobj = new JSONObject(jsonstr);
            mResultCode = jsonobj.optInt("c");
            mResultMsg = JsonUtils.getString(jsonobj, "m");

            if (mResultCode == 0) {
                JSONObject data = jsonobj.optJSONObject("d");
                if (null != data) {
                    follow = new GroupSummary(data);
                } else {
                    follow = new GroupSummary();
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

    public GroupSummary getFollow() {
        return follow;
    }
}
