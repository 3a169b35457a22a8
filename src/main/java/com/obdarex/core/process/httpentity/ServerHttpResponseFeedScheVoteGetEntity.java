/*
 * Parses a response carrying two NoticeEntity lists: schedules from d.schedule_list and votes from
 * d.vote_list. Each element is built with the two-argument NoticeEntity constructor and true as
 * its second argument. The body is read once and logged, "c" and "m" fill the inherited result
 * fields, and the lists are read only when the code is 0. Schedules are parsed before votes inside
 * the same try, so a JSON error in the schedule array leaves voteList unset. A JSONException,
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
 *活动&投票数据，接口返回json
 c int 错误码
 m string 错误信息
 d object 返回数据详情
 schedule_list array 活动数据列表
 [ 详见NoticeEntity
 ]

 vote_list array 投票数据列表
 [ 详见NoticeEntity
 ]
 */
public class ServerHttpResponseFeedScheVoteGetEntity extends ServerHttpResponseBaseEntity {


    /**
     * Null unless schedule_list is present and non-empty on a successful response.
     */
    private List<NoticeEntity> scheduleList;
    /**
     * Null unless vote_list is present and non-empty; it is filled independently of scheduleList,
     * so either can be null while the other is set.
     */
    private List<NoticeEntity> voteList;

    public ServerHttpResponseFeedScheVoteGetEntity(int requestType) {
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
                    JSONArray scheduleArray = data.optJSONArray("schedule_list");
                    if (scheduleArray != null && scheduleArray.length() > 0) {
                        scheduleList = new ArrayList<>();
                        for (int index = 0; index < scheduleArray.length(); index++) {
                            JSONObject child = scheduleArray.getJSONObject(index);
                            NoticeEntity noticeEntity = new NoticeEntity(child, true);
                            scheduleList.add(noticeEntity);
                        }
                    }

                    // A missing or empty schedule_list does not stop this step; only a thrown
                    // exception does.
                    JSONArray voteArray = data.optJSONArray("vote_list");
                    if (voteArray != null && voteArray.length() > 0) {
                        voteList = new ArrayList<>();
                        for (int index = 0; index < voteArray.length(); index++) {
                            JSONObject child = voteArray.getJSONObject(index);
                            NoticeEntity noticeEntity = new NoticeEntity(child, true);
                            voteList.add(noticeEntity);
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



    public List<NoticeEntity> getScheduleList() {
        return scheduleList;
    }

    public List<NoticeEntity> getVoteList() {
        return voteList;
    }
}
