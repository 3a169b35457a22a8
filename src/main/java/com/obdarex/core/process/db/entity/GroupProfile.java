/*
 * Serializable profile of a group: identity, description, images, counts, open and apply flags,
 * and a set of notice fields. The JSON constructor fills the first ten fields. The view, share,
 * comment and like counts and lastUpdateTime are set only through setters. Several getters return
 * the same fields under other names, and some widen int counts to long.
 */
package com.obdarex.core.process.db.entity;

import java.io.Serializable;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class GroupProfile implements Serializable {

    public GroupProfile() {

    }

    /**
     * Two keys differ from the field names: "desc" goes to description and "follows" goes to
     * followCount. Missing numeric keys give 0.
     */
    public GroupProfile(JSONObject json) {
        gid = json.optLong("gid");
        name = JsonUtils.getString(json, "name");
        avatar = JsonUtils.getString(json, "avatar");
        description = JsonUtils.getString(json, "desc");
        followCount = json.optLong("follows");
        size = json.optLong("size");
        cover = JsonUtils.getString(json, "cover");
        isPublic = json.optInt("isPublic");
        isApply = json.optInt("isApply");
        newsCount = json.optInt("newsCount");
    }

    /**
     * 群组ID标识
     */
    private long gid;

    /**
     * 群组名称
     */
    private String name;

    /**
     * 群组头像url
     */
    private String avatar;

    /**
     * 群组描述
     */
    private String description;

    /**
     * 关注数
     */
    private long followCount;

    /**
     * 总成员数
     */
    private long size;

    /**
     * 群组封面图
     */
    private String cover;

    /**
     * 是否公开社群
     */
    private int isPublic;

    /**
     * Read from the "isApply" key as an int and returned by both getIsApply and getJoinType.
     */
    private int isApply;

    /**
     * 该群的动态数
     */
    private int newsCount;

    /**
     * 查看次数
     */
    private int viewCount;

    /**
     * 分享次数
     */
    private int shareCount;

    /**
     * 评论量
     */
    private int commentCount;

    /**
     * 点赞量
     */
    private int likeCount;

    /**
     * 上次更新时间
     */
    private long lastUpdateTime;
    /**
     * noticeFlag through noticeType are not assigned anywhere in this class, so within it they
     * keep 0 or null; only getters are provided.
     */
    private int noticeFlag;
    private int noticeStatus;
    private long noticeId;
    private String noticeContent;
    private int noticeType;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIsApply() {
        return isApply;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Returns gid, the same value as getGid.
     */
    public long getGroupId() {
        return gid;
    }

    /**
     * getAvatarUrl and getCoverUrl return the avatar and cover fields unchanged.
     */
    public String getAvatarUrl() {
        return avatar;
    }

    public String getCoverUrl() {
        return cover;
    }

    /**
     * Returns newsCount widened to long, so 42 gives 42L.
     */
    public long getFeedCount() {
        return newsCount;
    }

    /**
     * Returns size, the same field as getSize.
     */
    public long getMemberCount() {
        return size;
    }

    /**
     * 1 for an open group.
     */
    public int getGroupType() {
        // Returns the raw isPublic value read from JSON, so getGroupType and getIsPublic always
        // agree.
        return isPublic;
    }

    /**
     * 1 when the group can be applied to.
     */
    public int getJoinType() {
        // Returns isApply, the same value as getIsApply.
        return isApply;
    }

    /**
     * The user's pending application to the group, if any (noticeFlag 1).
     */
    public int getNoticeFlag() {
        return noticeFlag;
    }

    public int getNoticeStatus() {
        return noticeStatus;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public int getNoticeType() {
        return noticeType;
    }
}
