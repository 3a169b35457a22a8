/*
 * Parses the notice-list response. The body is read as text, logged, and turned into a JSONObject
 * whose "c" and "m" fill the inherited result code and message. Only when the code is 0 does it
 * walk d.list, building one NoticeEntity per element through parseJson and keeping them in array
 * order for getNoticeList. A JSONException, ParseException or IOException sets the code to 1000.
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
 * 通知列表，接口返回json
 * c int 错误码
 * m string m错误信息
 * d object 返回数据
 * list array 通知列表
 * [ 详见NoticeEntity
 * ]
 */
public class ServerHttpResponseAllNoticeMoreEntity extends ServerHttpResponseBaseEntity {

    /**
     * Stays null unless the code is 0 and d.list holds at least one element, so callers get null
     * rather than an empty list.
     */
    private List<NoticeEntity> noticeList;

    public ServerHttpResponseAllNoticeMoreEntity(int requestType) {
        super(requestType);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseEntity) {
        try {
            // ResponseBody.string() consumes the body, so this is the only read of it; a read
            // failure here lands in the IOException branch.
            String result = responseEntity.string();
            Logger.log(TAG, result);

            JSONObject json = new JSONObject(result);
            // optInt gives 0 when "c" is absent, so a body without a code is handled as success.
            mResultCode = json.optInt("c");
            mResultMsg = JsonUtils.getString(json, "m");

            if (mResultCode == 0) {
                JSONObject data = json.optJSONObject("d");
                if (data != null) {
                    JSONArray array = data.optJSONArray("list");
                    if (array != null && array.length() > 0) {
                        noticeList = new ArrayList<NoticeEntity>();
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject child = array.getJSONObject(index);
                            NoticeEntity noticeEntity = new NoticeEntity();
                            noticeEntity.parseJson(child);
                            noticeList.add(noticeEntity);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            // If an element of d.list is not an object, the notices parsed before it stay in
            // noticeList while the code becomes 1000.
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
