/*
 * Parses a third-party login reply into a user id, tokens, expiry values, a new-user flag and
 * optional user details. parseHttpEntity reads the body without logging it and stores "c" and "m".
 * On code 0 it copies these values from the "d" object, building a Contact only when "userInfoDTO"
 * holds an object. The getters return the stored fields, and failures are logged and set the code
 * to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseUserThirdPartyLoginEntity extends ServerHttpResponseBaseEntity {
    private long uid;
    private String token;
    /**
     * False unless "d" carries a true "new" value.
     */
    private boolean newUser;
    private long accessExpiresIn;
    private long refreshExpiresIn;
    private String refreshToken;
    /**
     * Null unless "d" holds a "userInfoDTO" object.
     */
    private Contact userInfo;

    public ServerHttpResponseUserThirdPartyLoginEntity(int reqType) {
        super(reqType);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            // The body carries login tokens, so it is not logged
            String resString = responseBody.string();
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
            // optLong gives 0 for a missing uid, so getUid returning 0 means the reply had none or
            // parsing stopped early.
            uid = retDataJsonObject.optLong("uid");
            token = JsonUtils.getString(retDataJsonObject, "token");
            // The key is "new"; optBoolean yields false when it is missing or not a boolean, so a
            // reply without it reads as an existing user.
            newUser = retDataJsonObject.optBoolean("new");

            accessExpiresIn = retDataJsonObject.optLong("accessExpiresIn");
            refreshExpiresIn = retDataJsonObject.optLong("refreshExpiresIn");
            refreshToken = JsonUtils.getString(retDataJsonObject, "refreshToken");

            // The has check and the null check together cover a missing key and a value that is
            // null or not an object; in both cases userInfo stays null.
            if(retDataJsonObject.has("userInfoDTO")){
                JSONObject userInfoJsonObject = retDataJsonObject.optJSONObject("userInfoDTO");
                if(userInfoJsonObject != null) {
                    userInfo = new Contact(userInfoJsonObject);
                }
            }
        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            // Fields read before the failure keep their values while the code becomes 1000.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    /**
     * Returns 0 when parsing did not reach the uid.
     */
    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getAccessExpiresIn() {
        return accessExpiresIn;
    }

    public long getRefreshExpiresIn() {
        return refreshExpiresIn;
    }

    public boolean isNewUser() {
        return newUser;
    }

}
