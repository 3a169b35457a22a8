/*
 * Parses a response holding agree and refuse counts. After the body is read and logged, "c" and
 * "m" fill the inherited result fields, and on a code of 0 both counts are read from d.res. A
 * JSONException, ParseException or IOException sets the code to 1000.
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
 * 活动人数统计，接口返回json
 c int 错误码
 m string 错误信息
 d object 返回数据
 res object
 agree number 同意人数
 refuse number 拒绝人数

 */
public class ServerHttpResponseScheduleChooseEntity extends ServerHttpResponseBaseEntity {

    /**
     * Both counts stay 0 when the code is nonzero, d or d.res is absent, or parsing fails, so a 0
     * cannot be told apart from a missing value.
     */
    private int agreeCount;
    private int refuseCount;

    public ServerHttpResponseScheduleChooseEntity(int requestType) {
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
                    JSONObject res = data.optJSONObject("res");
                    if (res != null) {
                        // optInt returns 0 for a missing key or one whose value cannot be read as
                        // a number, so one count can be set while the other falls back to 0.
                        agreeCount = res.optInt("agree");
                        refuseCount = res.optInt("refuse");
                    }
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


    public int getAgreeCount() {
        return agreeCount;
    }

    public int getRefuseCount() {
        return refuseCount;
    }
}
