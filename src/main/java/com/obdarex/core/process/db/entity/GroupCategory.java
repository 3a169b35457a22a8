/*
 * Parses a group category from JSON: two pictures, a type, a rid, a name, a topic count and a list
 * of RecommendGroupItem entries. It extends BaseResult, so it also carries a result code, which
 * this parsing never sets.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

/**
 * 群分类
 */
public class GroupCategory extends BaseResult {


    public GroupCategory() {

    }

    /**
     * The groups field initializer runs before this body, so groups is already an empty list here.
     * When "groups" is missing or empty it stays empty and is never null.
     */
    public GroupCategory(JSONObject json) {
        pic1 = JsonUtils.getString(json, "pic1");
        pic2 = JsonUtils.getString(json, "pic2");
        type = json.optInt("type");
        rid = json.optLong("rid");
        name = JsonUtils.getString(json, "name");
        topicNum = json.optLong("topicNum");
        JSONArray groupsArray = json.optJSONArray("groups");
        if (groupsArray != null && groupsArray.length() > 0) {
            // A non-empty array replaces the initial empty list with a new one that holds one item
            // per element, in array order.
            groups = new ArrayList<RecommendGroupItem>();
            for (int i = 0; i < groupsArray.length(); i++) {
                JSONObject jsonObject = groupsArray.optJSONObject(i);
                RecommendGroupItem group = new RecommendGroupItem(jsonObject);
                groups.add(group);
            }
        }
    }
    /**
     * 第一张图
     */
    private String pic1;

    /**
     * 第二张图
     */
    private String pic2;

    /**
     * 构成类型
     */
    private int type;

    private long rid;

    /**
     * 分类名称
     */
    private String name;

    /**
     * 本类话题数
     */
    private long topicNum;

    /**
     * 分群列列表
     */
    private List<RecommendGroupItem> groups = new ArrayList<>();

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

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

    public List<RecommendGroupItem> getGroups() {
        return groups;
    }

    /**
     * Only type has a setter; the other fields are assigned only by the JSON constructor.
     */
    public void setType(int type) {
        this.type = type;
    }
}
