/*
 * A topic summary with id, name, date, news count and picture, filled either through setters or
 * from one JSON object. dateComparator sorts topics so the newest date comes first.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import java.util.Comparator;

import org.json.JSONObject;

public class TopicInfo extends FeedItem{

    public static Comparator<TopicInfo> dateComparator = new TopicDateComparator();

    private long topicId;
    private String topicName;
    private long topicDate;
    private int newsTotal;
    private String topicPic;

    public TopicInfo(){}

    /**
     * Every key goes through its setter. Missing topicId, topicDate and newsTotal become 0, and
     * the two string keys are read through JsonUtils.getString. Only this class's own fields are
     * set here.
     */
    public TopicInfo(JSONObject obj){
    	setTopicId(obj.optLong("topicId"));
		setTopicName(JsonUtils.getString(obj, "topicName"));
    	setTopicDate(obj.optLong("topicDate"));
    	setNewsTotal(obj.optInt("newsTotal"));
		setTopicPic(JsonUtils.getString(obj, "topicPic"));
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public long getTopicDate() {
        return topicDate;
    }

    public void setTopicDate(long topicDate) {
        this.topicDate = topicDate;
    }

    public int getNewsTotal() {
        return newsTotal;
    }

    public void setNewsTotal(int count) {
        this.newsTotal = count;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }
}
