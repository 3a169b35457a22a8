/*
 * Reads the full-notice response and groups its notices by group id. The body is read once and
 * logged, then parsed; "c" and "m" go into the inherited result fields, and only a code of 0 leads
 * into d.list. Each element becomes a NoticeEntity via parseJson and is appended to the list for
 * its getGroupId(), which is created the first time that id is seen. A JSONException,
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
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *全量通知，按分组id归类，接口返回json
 c int 错误码
 m string m错误信息
 d object 返回数据
 list array 通知列表
 [ 详见NoticeEntity
 ]

 */
public class ServerHttpResponseFeedAllNoticeEntity extends ServerHttpResponseBaseEntity {

    /**
     * LinkedHashMap keeps groups in the order their first notice appears; e.g. group ids 5, 3, 5
     * give keys 5 then 3, with group 5 holding the first and third notices. Null when the code is
     * nonzero or d.list is missing or empty.
     */
    private LinkedHashMap<Long, List<NoticeEntity>> noticeMap;

    public ServerHttpResponseFeedAllNoticeEntity(int requestType) {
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
                        noticeMap = new LinkedHashMap<Long, List<NoticeEntity>>();
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject child = array.getJSONObject(index);
                            NoticeEntity noticeEntity = new NoticeEntity();
                            noticeEntity.parseJson(child);

                            // Creating the list lazily means a group is in the map only if at
                            // least one notice carries its id, and no group ever maps to an empty
                            // list.
                            if (noticeMap.get(noticeEntity.getGroupId()) == null) {
                                noticeMap.put(noticeEntity.getGroupId(), new ArrayList<>());
                            }

                            noticeMap.get(noticeEntity.getGroupId()).add(noticeEntity);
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

    public LinkedHashMap<Long, List<NoticeEntity>> getNoticeMap() {
        return noticeMap;
    }
}
