/*
 * Turns a server reply for a topic's feed into one TopicInfo and a list of Moment entries.
 * parseHttpEntity reads the whole body as text, logs it, and stores the result code and message
 * from "c" and "m". It reads the "d" object only when the code is 0, and getTopic and getFeeds
 * then return what that call stored. Any JSON, parse or I/O failure is logged and turns the result
 * code into 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.db.entity.TopicInfo;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseTopicFeedListEntity extends ServerHttpResponseBaseEntity {
    private TopicInfo topic;
    private List<Moment> feeds;

    public ServerHttpResponseTopicFeedListEntity(int reqType) {
        super(reqType);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String resString = responseBody.string();
            Logger.log(TAG, resString);
            JSONObject respJSONObject = new JSONObject(resString);
            // optInt yields 0 when "c" is missing or not a number, so a reply without a code
            // counts as success and parsing goes on.
            mResultCode = respJSONObject.optInt("c");
            mResultMsg = JsonUtils.getString(respJSONObject, "m");
            if (mResultCode != 0) {
                return;
            }
            JSONObject retDataJsonObject = respJSONObject.optJSONObject("d");
            if (retDataJsonObject == null) {
                return;
            }
            JSONObject topicResult = retDataJsonObject.optJSONObject("topic");
            // Without a "topic" object, topic stays null, but the feed list below is still parsed.
            if (topicResult != null)
                topic = new TopicInfo(topicResult);
            JSONArray list = retDataJsonObject.optJSONArray("res");
            // feeds stays null, not empty, when "res" is absent or has no entries, so callers of
            // getFeeds must check for null.
            if (list != null && list.length() > 0) {
                feeds = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    // getJSONObject throws on an entry that is not an object; the catch then sets
                    // code 1000, and moments already added stay in feeds.
                    JSONObject json = list.getJSONObject(i);
                    Moment moment = new Moment(json, 4);
                    feeds.add(moment);
                }
            }
        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            // 1000 overwrites whatever code was read, so a body that fails after "c" was read as 0
            // still reports failure.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public TopicInfo getTopic() {
        return topic;
    }

    public List<Moment> getFeeds() {
        return feeds;
    }
}
