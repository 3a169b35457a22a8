/*
 * Parses the reply to a batch friend add into a list of integer statuses. parseHttpEntity reads
 * and logs the body, stores the code and message, and on code 0 copies the "status" array inside
 * "d" into statuses. getStatuses returns that list. Any failure is logged and sets the code to
 * 1000.
 */
package com.obdarex.core.process.httpentity;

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

public class ServerHttpResponseUserFriendAddBatchEntity extends ServerHttpResponseBaseEntity {
    private List<Integer> statuses;

    public ServerHttpResponseUserFriendAddBatchEntity(int reqType) {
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
            // Unlike the opt getters elsewhere, getJSONArray throws when "status" is missing or
            // not an array, so that case ends in the catch with code 1000 rather than a null list.
            JSONArray st = retDataJsonObject.getJSONArray("status");
            if (st != null && st.length() > 0) {
                // statuses stays null when the array is empty.
                statuses = new ArrayList<Integer>();
                for (int i = 0; i < st.length(); i++) {
                    // optInt stores 0 for an entry it cannot read as a number, e.g. [1, "x", 2]
                    // becomes [1, 0, 2].
                    statuses.add(st.optInt(i));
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

    public List<Integer> getStatuses() {
        return statuses;
    }
}
