/*
 * Parses a reply of per-mobile statuses into a list of integers. The constructor creates the list,
 * and parseHttpEntity reads and logs the body, stores the code and message, and on code 0 appends
 * each value of the "status" array inside "d". getStatuses returns the list, which is empty rather
 * than null after any error.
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

public class ServerHttpResponseUserFriendMobilesEntity extends ServerHttpResponseBaseEntity {

    private List<Integer> statuses;

    public ServerHttpResponseUserFriendMobilesEntity(int reqType) {
        super(reqType);
        // Created here rather than during parsing, so getStatuses never returns null and an error
        // or empty reply gives an empty list.
        statuses = new ArrayList<Integer>();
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
            JSONArray array = retDataJsonObject.optJSONArray("status");
            // No length check is needed: an empty array skips the loop and leaves the list empty.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Values are appended, so a second parse on the same object adds to the first
                    // one's statuses; optInt stores 0 for any entry that is not a number.
                    statuses.add(array.optInt(i));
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
