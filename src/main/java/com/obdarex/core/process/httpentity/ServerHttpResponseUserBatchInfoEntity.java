/*
 * Parses a reply listing users into a list of Contact objects. parseHttpEntity reads and logs the
 * body and stores the code and message. On code 0 it walks the "list" array inside "d" and builds
 * one Contact per entry, and getUsers returns that list. Read or JSON failures are logged and set
 * the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.Contact;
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

public class ServerHttpResponseUserBatchInfoEntity extends ServerHttpResponseBaseEntity {
    /**
     * Null until a successful parse finds at least one entry.
     */
    private List<Contact> users;

    public ServerHttpResponseUserBatchInfoEntity(int reqType) {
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
            JSONArray userArray = retDataJsonObject.optJSONArray("list");
            if (userArray != null && userArray.length() > 0) {
                // The list is sized to the array length up front; it stays null when "list" is
                // missing or empty.
                users = new ArrayList<Contact>(userArray.length());
                for (int i = 0; i < userArray.length(); i++) {
                    // optJSONObject returns null for a non-object entry rather than throwing, so
                    // such an entry reaches the Contact constructor as null instead of stopping
                    // the loop.
                    Contact user = new Contact(userArray.optJSONObject(i));
                    users.add(user);
                }
            }
        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            // Users added before a failing entry stay in the list, but the code becomes 1000.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public List<Contact> getUsers() {
        return users;
    }

}
