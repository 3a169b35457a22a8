/*
 * Feed item summarizing live broadcasts: a total count and a list of LiveInfo2 entries, filled
 * either from JSON or through setters.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveSummary extends FeedItem {

    public LiveSummary() {

    }

    /**
     * 直播总数
     */
    private int liveTotal;

    public int getLiveTotal() {
        return liveTotal;
    }

    public void setLiveTotal(int liveTotal) {
        this.liveTotal = liveTotal;
    }

    public ArrayList<LiveInfo2> getLiveTop() {
        return liveTop;
    }

    public void setLiveTop(ArrayList<LiveInfo2> liveTop) {
        this.liveTop = liveTop;
    }

    /**
     * 直播列表
     */
    private ArrayList<LiveInfo2> liveTop = new ArrayList<LiveInfo2>();

    /**
     * Field initializers run first, so liveTop is already an empty list before this body. It stays
     * empty when "liveTop" is missing or empty.
     */
    public LiveSummary(JSONObject json) {
        liveTotal = json.optInt("liveTotal");
        JSONObject jsonObject;
        JSONArray liveTopArray = json.optJSONArray("liveTop");
        if (liveTopArray != null && liveTopArray.length() > 0) {
            // A new list replaces the initial one. Because the try wraps the loop, an element that
            // is not an object ends parsing, and only the earlier entries are kept.
            try {
                liveTop = new ArrayList<LiveInfo2>();
                for (int i = 0; i < liveTopArray.length(); i++) {
                    jsonObject = liveTopArray.getJSONObject(i);
                    LiveInfo2 liveInfo = new LiveInfo2(jsonObject);
                    liveTop.add(liveInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
