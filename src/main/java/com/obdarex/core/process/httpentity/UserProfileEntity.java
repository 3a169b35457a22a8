/*
 * Holds a user's profile as read from a JSON object, with setters for changing most fields
 * afterwards.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class UserProfileEntity {
    /**
     * A missing or non-numeric uid reads as 0 through optLong.
     */
    private long uid;
    private String name;
    private int type;
    private String avatar;
    private long updateTime;
    private long createTime;
    private long birthday; // 生日
    private String area; // 地区
    private String mobile; // 手机号
    private int gender; // 性别
    private String nickname; // 昵称
    private String signature; // 签名
    private String remark; // 备注

    /**
     * worldName and worldAvatar are read from their own keys, separate from name and avatar.
     */
    private String worldName; // 世界名字
    private String worldAvatar; // 世界头像
    
    /**
     * Leaves every field at its default, 0 or null, to be filled through the setters.
     */
    public UserProfileEntity() {
        super();
    }

    /**
     * Reads each key with an opt method, so a missing numeric key gives 0 and text keys take
     * whatever JsonUtils.optString returns; nickname, signature and remark are not read here and
     * stay null.
     */
    public UserProfileEntity(JSONObject json) {
        this.uid = json.optLong("uid");
        this.name = JsonUtils.optString(json, "name");
        this.type = json.optInt("type");
        this.avatar = JsonUtils.optString(json, "avatar");
        // birthday is stored as the raw long from the JSON, without conversion.
        this.birthday = json.optLong("birthday");
        this.area = JsonUtils.optString(json, "area");
        this.mobile = JsonUtils.optString(json, "mobile");
        this.gender = json.optInt("gender");
        // Timestamps are kept as the raw longs from the JSON.
        this.createTime = json.optLong("createTime");
        this.updateTime = json.optLong("updateTime");
        this.worldAvatar = JsonUtils.optString(json, "worldAvatar");
        this.worldName = JsonUtils.optString(json, "worldName");
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getRemark() {
        return remark;
    }

    public String getWorldName() {
        return worldName;
    }

    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }

    public String getWorldAvatar() {
        return worldAvatar;
    }

    public void setWorldAvatar(String worldAvatar) {
        this.worldAvatar = worldAvatar;
    }
}
