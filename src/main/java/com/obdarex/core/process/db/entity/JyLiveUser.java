/*
 * Describes one user in a live room, such as a watcher or the anchor, built from JSON with
 * snake_case keys or from a Parcel. Identity is the userId alone: equals ignores name, avatar,
 * room and watcher count.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class JyLiveUser implements Parcelable {

    private String nickName;

    private long userId;

    private long liveId;

    private String avatar;

    private int totalWatchers;

    public static final Parcelable.Creator<JyLiveUser> CREATOR = new LiveUserCreator();

    public JyLiveUser() {

    }

    /**
     * Reads in the order writeToParcel writes: nickName, userId, liveId, avatar, totalWatchers.
     */
    public JyLiveUser(Parcel in) {
        this.nickName = in.readString();
        this.userId = in.readLong();
        this.liveId = in.readLong();
        this.avatar = in.readString();
        this.totalWatchers = in.readInt();
    }

    /**
     * Numeric keys that are missing give 0 through optLong and optInt.
     */
    public JyLiveUser(JSONObject jo) {
        liveId = jo.optLong("live_id");
        userId = jo.optLong("uid");
        nickName = JsonUtils.getString(jo, "nick_name");
        avatar = JsonUtils.getString(jo, "avatar");
        totalWatchers = jo.optInt("total_watchers");
    }

    public long getUserId() {
        return userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return this.nickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickName);
        dest.writeLong(this.userId);
        dest.writeLong(this.liveId);
        dest.writeString(this.avatar);
        dest.writeInt(this.totalWatchers);
    }

    /**
     * Two users with the same userId are equal even when their other fields differ, so a list
     * lookup finds a user by id alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        JyLiveUser other = (JyLiveUser) obj;
        if (this.userId != other.getUserId()) {
            return false;
        }
        return true;
    }

    /**
     * Returning 0 for every instance keeps equal users (same userId) at equal hash codes, as the
     * equals contract requires.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Returns the same field as getNickName.
     */
    public String getName() {
        return nickName;
    }

    /**
     * Returns the same field as getAvatar.
     */
    public String getAvatarUrl() {
        return avatar;
    }
}
