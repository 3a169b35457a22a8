/*
 * Parses a notice-list response into NoticeEntity objects built through the constructor that takes
 * the JSON element, rather than through parseJson. After the body is read and logged, "c" and "m"
 * fill the inherited result fields, and d.list is walked only when the code is 0. A JSONException,
 * ParseException or IOException sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.util.Logger;
import com.obdarex.core.process.db.entity.NoticeEntity;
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
 * 通知列表，接口返回Json
 c int 错误码
 m string 错误信息
 d object 返回数据
 list array 通知列表
 [ 详见NoticeEntity
 ]

 */
public class ServerHttpResponseFeedNotifyGetEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null when the code is nonzero, d is missing, or d.list is missing or empty; otherwise it
     * holds one entry per array element in array order.
     */
    private List<NoticeEntity> noticeList;

    public ServerHttpResponseFeedNotifyGetEntity(int requestType) {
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
                    JSONArray array = data.optJSONArray("list");
                    if (array != null && array.length() > 0) {
                        noticeList = new ArrayList<NoticeEntity>();
                        for (int index = 0; index < array.length(); index++) {
                            // getJSONObject throws if an element is not an object; the entries
                            // already added stay in the list while the code becomes 1000.
                            JSONObject child = array.getJSONObject(index);
                            NoticeEntity noticeEntity = new NoticeEntity(child);
                            noticeList.add(noticeEntity);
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

    public List<NoticeEntity> getNoticeList() {
        return noticeList;
    }
}
