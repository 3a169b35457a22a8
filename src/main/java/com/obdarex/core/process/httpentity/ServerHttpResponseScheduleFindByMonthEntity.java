/*
 * Parses a by-month schedule reply into a list of NewsSchedule items. Once the result code from
 * "c" is 0, the "res" array inside "d" is walked in order, and each element is passed to the
 * NewsSchedule constructor. Read, JSON and parse errors are logged and mark the reply with code
 * 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.NewsSchedule;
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

public class ServerHttpResponseScheduleFindByMonthEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null rather than empty when the reply fails, when "d" is absent, or when "res" is missing or
     * has zero elements. The caller must handle null.
     */
    private List<NewsSchedule> schedules;

    public ServerHttpResponseScheduleFindByMonthEntity(int mResultCode) {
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
                    JSONArray resJsonArray = dataObject.optJSONArray("res");
                    if (resJsonArray != null && resJsonArray.length() > 0) {
                        // Allocated with the array length as capacity. A three-element array gives
                        // a list of exactly three schedules when every element parses.
                        schedules = new ArrayList<>(resJsonArray.length());
                        for (int i = 0; i < resJsonArray.length(); i++) {
                            // getJSONObject throws on a non-object element. The list then holds
                            // only the earlier schedules, and the code becomes 1000.
                            schedules.add(new NewsSchedule(resJsonArray.getJSONObject(i)));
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

    /**
     * @return the schedules
     */
    public List<NewsSchedule> getSchedules() {
        return schedules;
    }
}
