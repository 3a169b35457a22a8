/*
 * Holds one group member: ids, role flag, nickname, avatar, privacy and notification switches,
 * status and times, parsed from a server JSON object or filled by setters. uid, createTime and
 * updateTime are package-private so the comparators in this package can read them without getters.
 * Four shared comparators sort members by uid, initial, creation time or a default order. rowId,
 * remarkName, initial and the Contact record are never read from JSON and must be set separately.
 * Several accessors are alternate names for the same field.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.JsonUtils;

import java.util.Comparator;

import org.json.JSONObject;

public class UserInfo {
    /**
     * Each comparator is one stateless instance shared by all callers.
     */
    public static Comparator<UserInfo> uidOrder = new UidOrderComparator();
    /**
     * Uses getInitial, so setInitial must have run on the members before this order is used.
     */
    public static Comparator<UserInfo> initialOrder = new InitialOrderComparator();
    public static Comparator<UserInfo> createTimeOrder = new CreateTimeOrderComparator();
    public static Comparator<UserInfo> defaultOrder = new DefaultOrderComparator();

    private long rowId;
    /**
     * Package-private; UidOrderComparator reads it directly.
     */
    long uid; //用户id
    private long gid;// 群号
    private int master;//是否是群主
    private String nickname;
    private int feedNotify;
    private int chatNotify;
    private int commentNotify;//评论提醒
    private String remarkName;
    /**
     * Sort key for initialOrder; only setInitial writes it.
     */
    private String initial;
    private String avatar;
    private int avatarType;
    private int publicBirthday;
    private int publicMobile;
    /**
     * Package-private; CreateTimeOrderComparator reads it directly. It is filled from "createDt".
     */
    long createTime;//		创建时间
    long updateTime;//		更新时间
    private int status;//当前群成员状态
    /**
     * Set only by the JSON constructor. isAccepted reads status instead, so isAccepted follows
     * later setStatus calls while this field does not.
     */
    private boolean accepted;
    private Contact extraInfo;

    public UserInfo(){

    }

    /**
     * Missing numeric keys become 0 through optInt and optLong.
     */
    public UserInfo(JSONObject source){
        //uid 用户id
        setUid(source.optLong("uid"));
        //gid		群号
        setGid(source.optLong("gid"));
        //master		是否是群主
        setMaster(source.optInt("master"));
        //nickname		用户昵称
        setNickname(JsonUtils.getString(source, "nickname"));
        //avatar		用户的头像
        setAvatar(JsonUtils.getString(source, "avatar"));
        setAvatarType(source.optInt("avatarType"));
        //publicBirthday		生日公开
        setPublicBirthday(source.optInt("publicBirthday"));
        //publicMobile		手机号公开
        setPublicMobile(source.optInt("publicMobile"));
        //createDt		创建时间
        setCreateTime(source.optLong("createDt"));
        //updateDt		更新时间
        setUpdateTime(source.optLong("updateDt"));
        setFeedNotify(source.optInt("feedNotify"));
        setChatNotify(source.optInt("chatNotify"));
        setCommentNotify(source.optInt("commentNotify"));
        //status		当前群成员状态
        setStatus(source.optInt("status"));
        // Status 2 counts as accepted. For example, a source with "status" 2 gives status 2 and
        // accepted true; any other value gives false.
        accepted = source.optInt("status") == 2;
    }

    public long getRowId(){
        return rowId;
    }

    public void setRowId(long rowId){
        this.rowId = rowId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPublicBirthday() {
        return publicBirthday;
    }

    public void setPublicBirthday(int publicBirthday) {
        this.publicBirthday = publicBirthday;
    }

    public int getPublicMobile() {
        return publicMobile;
    }

    public void setPublicMobile(int publicMobile) {
        this.publicMobile = publicMobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Tests status directly rather than the accepted field, so setStatus(2) after construction
     * makes this true.
     */
    public boolean isAccepted() {
        return status == 2;
    }

    public Contact getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Contact extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getFeedNotify() {
        return feedNotify;
    }

    public void setFeedNotify(int feedNotify) {
        this.feedNotify = feedNotify;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getChatNotify() {
        return chatNotify;
    }

    public void setChatNotify(int chatNotify) {
        this.chatNotify = chatNotify;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    /**
     * Returns remarkName only when it is non-empty and FileUtils.isValid accepts it; otherwise it
     * returns the value of the avatar field.
     */
    public String getDisplayName() {
        if(TextUtils.isEmpty(getRemarkName()) || !FileUtils.isValid(getRemarkName())){
            return getAvatar();
        }else{
            return getRemarkName();
        }
    }

    public int getCommentNotify() {
        return commentNotify;
    }

    public void setCommentNotify(int commentNotify) {
        this.commentNotify = commentNotify;
    }

    /**
     * The member's user record, held in extraInfo.
     */
    public Contact getContact() {
        return getExtraInfo();
    }

    /**
     * getContact and setContact read and write extraInfo, the same field as getExtraInfo and
     * setExtraInfo.
     */
    public void setContact(Contact contact) {
        setExtraInfo(contact);
    }

    /**
     * getAvatarUrl and getAvatarPath both return the single avatar field.
     */
    public String getAvatarUrl() {
        return getAvatar();
    }

    public String getAvatarPath() {
        return getAvatar();
    }

    public String getName() {
        return getNickname();
    }

    /**
     * getGroupId forwards to gid; getUserId and getgUid both forward to uid.
     */
    public long getGroupId() {
        return getGid();
    }

    public long getUserId() {
        return getUid();
    }

    public long getgUid() {
        return getUid();
    }

    /**
     * The member's role in the group (master: 1 owner, 2 admin).
     */
    public int getUserType() {
        return getMaster();
    }
}
