/*
 * Parses a comment on a news item from JSON: its ids, author name and avatar, type, text, group
 * name and creation time. A shared comparator orders comments newest first by createTime.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

/**
 * 新闻的评论
 */
public class NewsComment {

    /**
     * A shared instance of CreateTimeDescComparator, so times 100, 300 and 200 sort as 300, 200,
     * 100.
     */
    public static Comparator<NewsComment> createTimeComparator = new CreateTimeDescComparator();

    public NewsComment() {

    }

    public NewsComment(JSONObject json) {
        // The comment id comes from the "id" key, not from a "commentId" key.
        commentId = json.optLong("id");
        newsId = json.optLong("newsId");
        gid = json.optLong("gid");
        userName = JsonUtils.getString(json, "userName");
        userAvatar = JsonUtils.getString(json, "userAvatar");
        uid = json.optLong("uid");
        type = json.optInt("type");
        content = JsonUtils.getString(json, "content");
        groupName = JsonUtils.getString(json, "groupName");
        createTime = json.optLong("createTime");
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
     * 评论id
     */
    private long commentId;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 用户头像
     */
    private String userAvatar;

    /**
     * 用户id
     */
    private long uid;

    /**
     * 评论类型
     */
    private int type;

    /**
     * 评论内容
     */
    private String content;

    /**
     * 群名称
     */
    private String groupName;



    public long getNewsId() {
        return newsId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Package-private rather than private, so CreateTimeDescComparator in the same package can
     * read it without a getter.
     */
    long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getGid() {
        return gid;
    }
}
