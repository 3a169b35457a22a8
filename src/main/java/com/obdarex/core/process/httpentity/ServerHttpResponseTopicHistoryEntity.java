/*
 * Parses a server reply whose "d" field is an array of topics into a list of TopicInfo.
 * parseHttpEntity reads and logs the body and stores the code and message. It builds the list only
 * when the code is 0 and the array has entries, and getTopics returns that list afterwards. Read
 * or parse failures are logged and set the code to 1000.
 */
package com.obdarex.core.process.httpentity;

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

public class ServerHttpResponseTopicHistoryEntity extends ServerHttpResponseBaseEntity {

    private List<TopicInfo> topics;

    public ServerHttpResponseTopicHistoryEntity(int reqType) {
        super(reqType);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String resString = responseBody.string();
            Logger.log(TAG, resString);
            JSONObject respJSONObject = new JSONObject(resString);
            mResultCode = respJSONObject.optInt("c");
            mResultMsg = JsonUtils.getString(respJSONObject, "m");
            if (mResultCode != 0) {
                return;
            }
            // Here "d" is an array rather than an object; if the server sends an object,
            // optJSONArray gives null and no topics are set.
            JSONArray retDataJsonArray = respJSONObject.optJSONArray("d");
            // topics stays null for a missing or empty array; it is never an empty list.
            if (retDataJsonArray == null || retDataJsonArray.length() <= 0) {
                return;
            }
            topics = new ArrayList<>();
            for (int i = 0; i < retDataJsonArray.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, and that null is
                // passed straight to the TopicInfo constructor.
                topics.add(new TopicInfo(retDataJsonArray.optJSONObject(i)));
            }
        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            // The code becomes 1000 even if "c" had already been read as 0.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public List<TopicInfo> getTopics() {
        return topics;
    }

}
