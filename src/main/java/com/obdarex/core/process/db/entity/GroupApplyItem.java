/*
 * Models one group join request, built from a server JSON object or empty. Both constructors set
 * type to 2, so BaseItem.isRequestItem is true. The JSON constructor maps server keys into the
 * inherited ids, times and avatar as well as the request's own fields. The shared updateTimeOrder
 * comparator lists requests newest first.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import java.util.Comparator;

import org.json.JSONObject;

public class GroupApplyItem extends BaseItem {
    /**
     * One stateless instance shared by all callers; it sorts by updateTime descending.
     */
    public static Comparator<GroupApplyItem> updateTimeOrder = new GroupApplyTimeComparator();

    /**
     * 申请项的id
     */
    private long requestId;

    /**
     * 请求的状态
     */
    private int status;
    /**
     * 验证类型
     */
    private int verifyType;
    /**
     * 群名称
     */
    private String groupName;
    /**
     * 邀请人名称
     */
    private String inviteUserName;

    /**
     * 消息内容
     */
    private String content;

    public GroupApplyItem(){
        type = 2;
    }

    public GroupApplyItem(JSONObject source){
        type = 2;

        // The request id comes from the "pid" key and the times from "createDt" and "updateDt".
        // Absent numbers become 0.
        setRequestId(source.optLong("pid"));
        setGroupId(source.optLong("gid"));
        setUid(source.optLong("uid"));
        setToUid(source.optLong("toUid"));
        setStatus(source.optInt("status"));
        setVerifyType(source.optInt("verifyType"));
        setGroupName(JsonUtils.getString(source, "groupName"));
        setInviteUserName(JsonUtils.getString(source, "inviteUserName"));
        setAvatarType(source.optInt("avatarType"));
        setAvatar(JsonUtils.getString(source, "avatar"));
        setCreateTime(source.optLong("createDt"));
        setUpdateTime(source.optLong("updateDt"));
        setContent(JsonUtils.getString(source, "content"));
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInviteUserName() {
        return inviteUserName;
    }

    public void setInviteUserName(String inviteUserName) {
        this.inviteUserName = inviteUserName;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
