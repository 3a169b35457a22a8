/*
 * Parses a friend list reply into FriendRelation objects plus a server access time.
 * parseHttpEntity reads and logs the body and stores the code and message. On code 0 it reads
 * "lastAccessTime" and then the "data" array from "d", building one FriendRelation per entry, and
 * the two getters return these values. Failures are logged and set the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.FriendRelation;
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

public class ServerHttpResponseUserFriendListEntity extends ServerHttpResponseBaseEntity {

    private List<FriendRelation> friends;
    /**
     * Zero when the reply lacks "lastAccessTime" or parsing stopped before reaching it.
     */
    private long lastAccessTime;

    public ServerHttpResponseUserFriendListEntity(int reqType) {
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
            JSONObject retDataJsonObject = respJSONObject.optJSONObject("d");
            if (retDataJsonObject == null) {
                return;
            }

            // Read before the array, so this value survives a later failing entry, though the code
            // then becomes 1000.
            lastAccessTime = retDataJsonObject.optLong("lastAccessTime");

            // friends stays null when "data" is missing or empty, so callers must check getFriends
            // for null.
            JSONArray friendArray = retDataJsonObject.optJSONArray("data");
            if (friendArray != null && friendArray.length() > 0) {
                friends = new ArrayList<FriendRelation>();
                for (int i = 0; i < friendArray.length(); i++) {
                    // getJSONObject throws on a non-object entry and sends control to the catch
                    // with the friends parsed so far kept.
                    FriendRelation friend = new FriendRelation(friendArray.getJSONObject(i));
                    friends.add(friend);
                }
            }
        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            // The access time and friend list may both hold values even when this sets the code to
            // 1000.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public List<FriendRelation> getFriends() {
        return friends;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }
}
