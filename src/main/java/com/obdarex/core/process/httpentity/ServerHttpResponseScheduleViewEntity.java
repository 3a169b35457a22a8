/*
 * Parses a response listing the ids that refused and the ids that agreed, taken from d.refuse and
 * d.agree. The body is read once and logged, "c" and "m" fill the inherited result fields, and the
 * arrays are read only when the code is 0. The refuse array is handled first in the same try, so a
 * bad element there leaves agreeIds unset. A JSONException, ParseException or IOException sets the
 * code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 活动应答列表，接口返回json
 c int 错误码
 m string 错误信息
 d object 返回数据
 refuse array 拒绝的id列表
 agree array 同意的id列表

 */
public class ServerHttpResponseScheduleViewEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null unless d.refuse is a non-empty array on a successful response; ids keep array order.
     */
    private List<Long> refuseIds;
    /**
     * Null unless d.agree is a non-empty array on a successful response; it is set independently
     * of refuseIds.
     */
    private List<Long> agreeIds;


    public ServerHttpResponseScheduleViewEntity(int requestType) {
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
                    JSONArray refuseArray = data.optJSONArray("refuse");
                    if (refuseArray != null && refuseArray.length() > 0) {
                        // Sized to the array length, since exactly one id is added per element.
                        refuseIds = new ArrayList<>(refuseArray.length());
                        for (int index = 0; index < refuseArray.length(); index++) {
                            // getLong throws JSONException for an element that cannot be read as a
                            // long; the ids added before it remain in the list.
                            refuseIds.add(refuseArray.getLong(index));
                        }
                    }
                    JSONArray agreeArray = data.optJSONArray("agree");
                    if (agreeArray != null && agreeArray.length() > 0) {
                        agreeIds = new ArrayList<>(agreeArray.length());
                        for (int index = 0; index < agreeArray.length(); index++) {
                            agreeIds.add(agreeArray.getLong(index));
                        }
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

    public List<Long> getRefuseIds() {
        return refuseIds;
    }


    public List<Long> getAgreeIds() {
        return agreeIds;
    }
}
