/*
 * Parses the response to adding a vote option, keeping the orderId returned under d. The body is
 * read once and logged, "c" and "m" fill the inherited result fields, and orderId is read only
 * when the code is 0. A JSONException, ParseException or IOException sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import okhttp3.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票添加选项，接口返回json
 c int 错误码
 m string 错误信息
 d object 返回数据
 orderId long 选项的有序id

 */
public class ServerHttpResponseVoteAddOptionEntity extends ServerHttpResponseBaseEntity {

    /**
     * Remains 0 if the code is nonzero, d is missing, parsing fails, or optLong finds no usable
     * number under "orderId".
     */
    private long orderId;


    public ServerHttpResponseVoteAddOptionEntity(int requestType) {
        super(requestType);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseEntity) {
        try {
            String result = responseEntity.string();
            Logger.log(TAG, result);

            JSONObject json = new JSONObject(result);
            mResultCode = json.optInt("c");
            mResultMsg = JsonUtils.getString(json, "m");

            if (mResultCode == 0) {
                JSONObject data = json.optJSONObject("d");
                if (data != null) {
                    orderId = data.optLong("orderId");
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



    public long getOrderId() {
        return orderId;
    }

}
