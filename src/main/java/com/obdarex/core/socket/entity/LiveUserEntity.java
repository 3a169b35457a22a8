/*
 * Holds one live-room user: nickname, uid, live id, avatar and total watcher count. It is built
 * from snake_case JSON keys, from a Parcel, or empty and then filled by setters. The Parcel
 * constructor and writeToParcel must keep the same five-field order. Two users are treated as
 * equal exactly when their uids match.
 */
package com.obdarex.core.socket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class LiveUserEntity implements Parcelable {
    private String nickName;
    private long uid;
    private long liveId;
    private int totalWatchers;
    private String avatar;

    public LiveUserEntity() {

    }

    /**
     * The read order nickName, uid, liveId, avatar, totalWatchers must match writeToParcel field
     * for field.
     */
    public LiveUserEntity(Parcel in) {
        nickName = in.readString();
        uid = in.readLong();
        liveId = in.readLong();
        avatar = in.readString();
        totalWatchers = in.readInt();
    }

    public static final Creator<LiveUserEntity> CREATOR = new Creator<LiveUserEntity>() {
        @Override
        public LiveUserEntity createFromParcel(Parcel in) {
            return new LiveUserEntity(in);
        }

        @Override
        public LiveUserEntity[] newArray(int size) {
            return new LiveUserEntity[size];
        }
    };

    /**
     * A missing numeric key gives 0. The strings go through JsonUtils.getString.
     */
    public LiveUserEntity(JSONObject jsonObject) {
        this.liveId = jsonObject.optLong("live_id");
        this.uid = jsonObject.optLong("uid");
        this.nickName = JsonUtils.getString(jsonObject, "nick_name");
        this.avatar = JsonUtils.getString(jsonObject, "avatar");
        this.totalWatchers = jsonObject.optInt("total_watchers");
    }

    public long getUid() {
        return uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getTotalWatchers() {
        return totalWatchers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeLong(uid);
        dest.writeLong(liveId);
        dest.writeString(avatar);
        dest.writeInt(totalWatchers);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, so any two users that are equal by uid always share a hash
        // code.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveUserEntity that = (LiveUserEntity) o;
        // Only uid is compared. Two entries for the same user with a different nickname or avatar
        // are equal, so list lookups such as contains or remove match by uid alone.
        return uid == that.getUid();
    }
}
