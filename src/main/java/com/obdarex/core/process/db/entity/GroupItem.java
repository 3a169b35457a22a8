/*
 * Represents one group entry in a list, parsed from a server JSON object or built empty and filled
 * by setters. Both constructors set the inherited type to 1, so BaseItem.isGroupItem is true. The
 * JSON constructor maps server keys into the inherited ids, times and avatar as well as the
 * group's own name, size, verification, cover and description. Status 3 drives both isClosed and
 * isJoinedGroup. The shared updateTimeOrder comparator lists the most recently updated entries
 * first.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import java.util.Comparator;

import org.json.JSONObject;

public class GroupItem extends BaseItem {
    /**
     * One stateless instance shared by all callers; it sorts by updateTime descending.
     */
    public static Comparator<GroupItem> updateTimeOrder = new GroupUpdateTimeComparator();

    private int localFlag;

    //群里的状态，3=解散
    protected int status;

    private int size;//群人数

    private int verify;//群验证方式
    private int verifyType;

    private String groupName;//群名称

    private String inviteUserName;//邀请人名称

    private long sortKey = -1;

    /**
     * Stays 0 until setSelectedState changes it; it is never read from JSON.
     */
    private int selectedState = 0;//选中状态

    private int newsCount;//群动态未读数
    private String cover;//群封面
    private String description;//群描述

    public GroupItem(){
        type = 1;
    }

    public GroupItem(JSONObject source){
        type = 1;

        // The group id lands in the inherited groupId field, which getGroupId and getGid read
        // back.
        setGroupId(source.optLong("gid"));
        setUid(source.optLong("uid"));
        setToUid(source.optLong("toUid"));
        setStatus(source.optInt("status"));
        // The name comes from "groupName" and is stored in groupName, which getName returns.
        setName(JsonUtils.getString(source, "groupName"));
        setSize(source.optInt("size"));
        setAvatarType(source.optInt("avatarType"));
        setAvatar(JsonUtils.getString(source, "avatar"));
        setInviteUserName(JsonUtils.getString(source, "inviteUserName"));
        setVerify(source.optInt("verify"));
        setVerifyType(source.optInt("verifyType"));
        setCreateTime(source.optLong("createDt"));
        // "updateDt" wins when present; otherwise "updateTime" is used. With neither key,
        // updateTime stays 0, which sorts the entry after any entry with a positive time under
        // updateTimeOrder.
        if(source.has("updateDt")) {
            setUpdateTime(source.optLong("updateDt"));
        }else if(source.has("updateTime")) {
            setUpdateTime(source.optLong("updateTime"));
        }

        setNewsCount(source.optInt("newsCount"));
        setCover(JsonUtils.getString(source, "cover"));
        // The description key here is "desc" only.
        setDescription(JsonUtils.getString(source, "desc"));
    }

    /**
     * isClosed and isJoinedGroup apply the same test, status equal to 3, so both are true
     * together.
     */
    public boolean isClosed(){
        return (status == 3);
    }

    public int getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return groupName;
    }

    public void setName(String groupName) {
        this.groupName = groupName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getInviteUserName() {
        return inviteUserName;
    }

    public void setInviteUserName(String inviteUserName) {
        this.inviteUserName = inviteUserName;
    }

    public void setSortKey(long sortKey) {
        this.sortKey = sortKey;
    }

    public int getLocalFlag() {
        return localFlag;
    }

    public void setLocalFlag(int localFlag) {
        this.localFlag = localFlag;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Reads the inherited groupId. getInviterName and getLastUpdateTime likewise only forward to
     * inviteUserName and updateTime.
     */
    public long getGid() {
        return getGroupId();
    }

    public String getInviterName() {
        return getInviteUserName();
    }

    public long getLastUpdateTime() {
        return getUpdateTime();
    }

    /**
     * The kind of invite, held in verifyType.
     */
    public int getNoticeType() {
        return getVerifyType();
    }

    /**
     * Status 3: the invite was accepted and the group joined.
     */
    public boolean isJoinedGroup() {
        return status == 3;
    }
}
