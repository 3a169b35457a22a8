/*
 * Parses the reply to posting a feed comment into the new comment's id and creation time. The
 * result code and message come from "c" and "m". The id and time are read only when the code is 0
 * and "d" is present.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseFeedCommentEntity extends ServerHttpResponseBaseEntity {

    private long commentId;
    private long createTime;

    public ServerHttpResponseFeedCommentEntity(int type) {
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

            if (mResultCode == 0) {
                JSONObject dataObject = rootJsonObject.optJSONObject("d");
                if (dataObject != null) {
                    // Two reply shapes are accepted: a nested "comment" object with id and
                    // createTime, or flat comment_id and create_time keys in d. For d =
                    // {"comment_id": 7, "create_time": 100}, commentId becomes 7 and createTime
                    // becomes 100.
                    if (dataObject.has("comment")) {
                        JSONObject commentObject = dataObject.optJSONObject("comment");
                        commentId = commentObject.optLong("id");
                        createTime = commentObject.optLong("createTime");
                    } else {
                        commentId = dataObject.optLong("comment_id");
                        createTime = dataObject.optLong("create_time");
                    }
                }
            }
        } catch (JSONException e) {
            // Read or parse failures set the code to 1000 and leave commentId and createTime at
            // their earlier values.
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

    public long getCommentId() {
        return commentId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
