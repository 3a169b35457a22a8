/*
 * Parses a pay-draw reply into a JyPayDraw built from the whole "d" object. The body is read and
 * logged, "c" gives the result code and "m" the message. The payload is built only when the code
 * is 0 and "d" is present as an object. JSON, parse and read failures are logged and set the
 * result code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.JyPayDraw;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponsePayDrawEntity extends ServerHttpResponseBaseEntity {

    /**
     * Stays null for failed replies or when "d" is absent, so callers should check the result code
     * or test for null first.
     */
    private JyPayDraw payDraw;

    public ServerHttpResponsePayDrawEntity(int mResultCode) {
        super(mResultCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            String jsonStr = response.string();
            Logger.log(TAG, jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtils.getString(jsonObject, "m");
            if (mResultCode == 0) {
                JSONObject dataObject = jsonObject.optJSONObject("d");
                if (dataObject != null) {
                    payDraw = new JyPayDraw(dataObject);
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

    /**
     * @return the payDraw
     */
    public JyPayDraw getPayDraw() {
        return payDraw;
    }
}
