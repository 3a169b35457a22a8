/*
 * Reads the reply to a mobile update request, which carries only a result code and message.
 * parseHttpEntity reads and logs the body and stores "c" and "m" in the base class fields; no data
 * object is read.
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

public class ServerHttpResponseUpdateMobileEntity extends ServerHttpResponseBaseEntity{

    public ServerHttpResponseUpdateMobileEntity(int reqType) {
        super(reqType);
    }
    
    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String resString = responseBody.string();
            Logger.log(TAG, resString);
            JSONObject respJSONObject = new JSONObject(resString);
            // A reply without "c" yields 0 from optInt and so counts as success.
            mResultCode = respJSONObject.optInt("c");
            mResultMsg = JsonUtils.getString(respJSONObject, "m");
            if(mResultCode != 0){
                return;
            }
        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            // A body that cannot be read or is not a JSON object ends with code 1000 instead of
            // the default.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }
}
