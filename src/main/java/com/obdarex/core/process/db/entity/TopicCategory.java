/*
 * Parses a topic category from JSON: two picture strings, a type, rid, name and topic count, plus
 * a list of RecommendGroupItem built from the "groups" array.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicCategory extends FeedItem {

    private String pic1;
    private String pic2;
    private int type;
    private long rid;
    private String name;
    private long topicNum;

    private List<RecommendGroupItem> groups = new ArrayList<RecommendGroupItem>();

    public TopicCategory() {

    }

    public TopicCategory(JSONObject o) {
        pic1 = JsonUtils.optString(o, "pic1");
        pic2 = JsonUtils.optString(o, "pic2");
        type = o.optInt("type");
        rid = o.optLong("rid");
        name = JsonUtils.optString(o, "name");
        topicNum = o.optLong("topicNum");

        JSONArray array = o.optJSONArray("groups");
        // The list is replaced only when "groups" is a non-empty array; otherwise the empty list
        // from the field initializer stays.
        if (array != null && array.length() > 0) {
            groups = new ArrayList<RecommendGroupItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                RecommendGroupItem g = new RecommendGroupItem(obj);
                groups.add(g);
            }
        }
    }

    /**
     * Overrides FeedItem.getType to return the parsed JSON "type", so a value given to setType is
     * not what this getter reports.
     */
    @Override
    public int getType() {
        return type;
    }

    public long getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public long getTopicNum() {
        return topicNum;
    }
}
