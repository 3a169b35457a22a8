/*
 * Parses a scheduled news item: its ids, title, first start time, poster nickname and a list of
 * dates. The class declares no getters.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class NewsSchedule {

    public NewsSchedule() {

    }

    public NewsSchedule(JSONObject json) {
        try {
            newsId = json.optLong("news_id");
            gid = json.optLong("gid");
            uid = json.optLong("uid");
            title = JsonUtils.getString(json, "title");
            startTime = json.optLong("start_time");
            nick = JsonUtils.getString(json, "nick");
            // When "date_list" has entries, each one is appended, and the last also becomes
            // lastDate. For example, [100, 200] gives dateList [100, 200] and lastDate 200.
            JSONArray dateArray = json.optJSONArray("date_list");
            if (dateArray != null && dateArray.length() > 0) {
                for (int i = 0; i < dateArray.length(); i++) {
                    dateList.add(dateArray.getLong(i));
                    if (i == dateArray.length() -1) {
                        lastDate = dateArray.getLong(i);
                    }
                }
            } else {
                // Without a date list, dateList holds only startTime and lastDate stays 0.
                dateList.add(startTime);
            }


        } catch (JSONException e) {
            // getLong throws for a non-numeric element. The exception is caught here, and the
            // dates appended before that element are kept.
            e.printStackTrace();
        }
    }

    /**
     * 新闻id
     */
    private long newsId;

    /**
     * 分组id
     */
    private long gid;

    /**
     * 发布人id
     */
    private long uid;

    /**
     * 标题
     */
    private String title;

    /**
     * 首次的开始时间
     */
    private long startTime;

    /**
     * 发布人昵称
     */
    private String nick;

    /**
     * 日期列表
     */
    private ArrayList<Long> dateList = new ArrayList<>();

    private long lastDate;
}
