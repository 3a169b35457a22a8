/*
 * Holds one contact, filled either from a JSON object or field by field through setters, and
 * ordered for lists by the shared SortKeyComparator. Gender and birthday are stored as text and
 * parsed to numbers on demand, with 0 as the fallback. Several getters return the same field:
 * getAvatar, getAvatarPath and getUrl return avatarUrl, and getNickname and getNickName return
 * name. Two separate status codes are each tested against 3: friendStatus by isBlocked and
 * relationship by isFriend.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.Comparator;

import org.json.JSONObject;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.JsonUtils;

public class Contact {

    private long localId;

    private long uid;

    private String name;

    private String avatarUrl;

    private int category;

    private String gender;

    private String mobile;

    private String birthday;

    private String area;

    private long updateTime;

    private String sortKey;

    private String remark;

    private int type;

    private int friendStatus;

    private int avatarType;

    private String localAvatar;

    /**
     * 3 for a friend (a uid with a t_relationship row), 0 otherwise.
     */
    private int relationship;

    /**
     * A single instance shared by every caller for sorting contacts by sort key; SortKeyComparator
     * defines the order.
     */
    public static Comparator<Contact> sortComparator = new SortKeyComparator();

    public Contact() {

    }

    /**
     * The JSON "type" key is copied into both category and type, so the two start equal. Remark,
     * sortKey, friendStatus, relationship and the avatar type and local avatar are not read here
     * and keep their defaults.
     */
    public Contact(JSONObject json) {
        uid = json.optLong("uid");
        name = JsonUtils.getString(json, "name");
        category = json.optInt("type");
        avatarUrl = JsonUtils.getString(json, "avatar");
        birthday = JsonUtils.getString(json, "birthday");
        area = JsonUtils.getString(json, "area");
        mobile = JsonUtils.getString(json, "mobile");
        gender = JsonUtils.getString(json, "gender");
        updateTime = json.optLong("updateTime");
        type = json.optInt("type");
    }

    public void setLocalId(final long localId) {
        this.localId = localId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(final long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(final String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(final int category) {
        this.category = category;
    }

    /**
     * Parses gender as an integer, so "1" gives 1. An empty, null or non-numeric value such as "m"
     * gives 0 instead of throwing.
     */
    public int getGenderValue() {
        if (hasGender()) {
            try {
                return Integer.valueOf(gender);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public String getGender() {
        return gender;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    /**
     * Uses the remark when it is non-empty and FileUtils.isValid accepts it. Otherwise it falls
     * back to name, which may itself be null.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(getRemark()) && FileUtils.isValid(getRemark())) {
            return getRemark();
        } else {
            return getName();
        }
    }

    /**
     * Parses birthday as a long, so "86400000" gives 86400000. An empty or unparseable value gives
     * 0.
     */
    public long getBirthdayMillis() {
        try {
            return !TextUtils.isEmpty(birthday) ? Long.valueOf(birthday) : 0;
        } catch (Exception e) {
        }
        return 0;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(final long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public boolean hasGender() {
        return !TextUtils.isEmpty(gender);
    }

    public boolean hasBirthday() {
        return !TextUtils.isEmpty(birthday);
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    /**
     * Blocked means friendStatus equals 3. This field is separate from relationship, which
     * isFriend checks.
     */
    public boolean isBlocked() {
        return friendStatus == 3;
    }

    /**
     * The local row id.
     */
    public void setId(long id) {
        // Stores the value in localId through setLocalId.
        setLocalId(id);
    }

    public String getAvatar() {
        return avatarUrl;
    }

    public void setAvatar(String avatar) {
        this.avatarUrl = avatar;
    }

    public String getAvatarPath() {
        return avatarUrl;
    }

    public String getUrl() {
        return avatarUrl;
    }

    public int getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(int avatarType) {
        this.avatarType = avatarType;
    }

    public String getLocalAvatar() {
        return localAvatar;
    }

    public void setLocalAvatar(String localAvatar) {
        this.localAvatar = localAvatar;
    }

    public String getNickname() {
        return name;
    }

    public String getNickName() {
        return name;
    }

    /**
     * Returns the same parsed value as getGenderValue.
     */
    public int getSex() {
        return getGenderValue();
    }

    /**
     * Returns type, not category, although both are read from the same JSON key.
     */
    public int getRole() {
        return type;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    /**
     * Writes relationship, so setStatus(3) makes isFriend return true.
     */
    public void setStatus(int status) {
        setRelationship(status);
    }

    public boolean isFriend() {
        return relationship == 3;
    }

    public String getNumber() {
        return mobile;
    }
}
