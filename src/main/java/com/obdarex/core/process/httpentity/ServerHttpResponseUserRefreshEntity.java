/*
 * Parses a token refresh reply into expiry values and two token strings. parseHttpEntity reads the
 * body without logging it and stores "c" and "m". On code 0 it copies the uid, both expiry values
 * and both tokens from the "d" object, and the getters return them. Read or parse failures are
 * logged and set the code to 1000, leaving the fields at their defaults.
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

public class ServerHttpResponseUserRefreshEntity extends ServerHttpResponseBaseEntity {
    private long uid;
    /**
     * Both expiry fields are 0 when the reply lacks them or the code was non-zero.
     */
    private long accessExpiresIn;
    private long refreshExpiresIn;
    private String accessToken, refreshToken;

    public ServerHttpResponseUserRefreshEntity(int reqType) {
        super(reqType);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            // The body carries access and refresh tokens, so it is not logged
            String resString = responseBody.string();
            JSONObject respJSONObject = new JSONObject(resString);
            // A missing "c" reads as 0, which lets the token fields be filled.
            mResultCode = respJSONObject.optInt("c");
            mResultMsg = JsonUtils.getString(respJSONObject, "m");
            if (mResultCode != 0) {
                return;
            }

            JSONObject retDataJsonObject = respJSONObject.optJSONObject("d");
            // With no "d" object, all token and expiry fields keep their defaults even though the
            // code is 0.
            if (retDataJsonObject == null) {
                return;
            }
            uid = retDataJsonObject.optLong("uid");
            // Taken as raw numbers from the reply; optLong gives 0 for a missing key.
            accessExpiresIn = retDataJsonObject.optLong("accessExpiresIn");
            refreshExpiresIn = retDataJsonObject.optLong("refreshExpiresIn");
            // optString returns an empty string, not null, for a missing token key, whereas the
            // login reply reads its tokens through JsonUtils.getString.
            accessToken = retDataJsonObject.optString("accessToken");
            refreshToken = retDataJsonObject.optString("refreshToken");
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

    public long getAccessExpiresIn() {
        return accessExpiresIn;
    }

    public long getRefreshExpiresIn() {
        return refreshExpiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

}
