/*
 * Parses a wallet-info reply into an AccountInfo built from the "d" object. The body is read as
 * text with ResponseBody.string, which okhttp allows only once per body, and then logged. The code
 * is read from "c" and the message from "m", and a code of 0 leads to the payload. A caught
 * exception logs the error and sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.AccountInfo;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponsePayWalletInfoEntity extends ServerHttpResponseBaseEntity {

    /**
     * Package-private. Null when the reply failed or carried no "d" object.
     */
    AccountInfo walletInfo;

    public ServerHttpResponsePayWalletInfoEntity(int mResultCode) {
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
                    walletInfo = new AccountInfo(dataObject);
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
     * @return the walletInfo
     */
    public AccountInfo getWalletInfo() {
        return walletInfo;
    }
}
