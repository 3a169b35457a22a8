/*
 * Describes one live room: its host, status, watch and playback stream addresses, like and watch
 * counts, and watcher list. It is built from a JSON object or rebuilt from a Parcel. The JSON
 * constructor turns the liveWatchUser array into LiveUserEntity watchers and builds the host as a
 * LiveUserEntity from top-level avatar, nick and uid keys. writeToParcel and the Parcel
 * constructor move the same eight fields in the same order, with the watchers as a List and the
 * host as a nested Parcelable.
 */
package com.obdarex.core.socket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomEntity implements Parcelable {
    /**
     * Holds only avatar, nickName and uid when built from JSON. Its liveId and totalWatchers stay
     * 0.
     */
    LiveUserEntity host;
    long liveId;
    int liveStatus;
    String watchRtmpAddr;
    String playbackRtmpAddr;
    int watchCount;
    int likeCount;
    /**
     * Stays null when liveWatchUser is missing or empty. Callers of getWatchUsers must handle
     * null.
     */
    List<LiveUserEntity> watchUsers;

    public LiveRoomEntity() {

    }

    /**
     * Must mirror writeToParcel exactly, including likeCount before watchCount. The list and the
     * host are read with LiveUserEntity's class loader so their Parcelable entries can be rebuilt.
     */
    public LiveRoomEntity(Parcel in) {
        liveId = in.readLong();
        liveStatus = in.readInt();
        watchRtmpAddr = in.readString();
        playbackRtmpAddr = in.readString();
        likeCount = in.readInt();
        watchCount = in.readInt();
        watchUsers = in.readArrayList(LiveUserEntity.class.getClassLoader());
        host = in.readParcelable(LiveUserEntity.class.getClassLoader());
    }

    public LiveRoomEntity(JSONObject jsonObject) {
        // Every exception is caught here. A watcher entry that is not a JSON object is skipped;
        // other failures in the list leave liveId, the counts, the addresses and host at their
        // defaults, because those are read after the list.
        try {
            // Watcher entries use LiveUserEntity's snake_case keys, while this object's own keys
            // are camelCase.
            JSONArray jsonArray = jsonObject.optJSONArray("liveWatchUser");
            if (jsonArray != null) {
                int liveWatchUserSize = jsonArray.length();
                if (liveWatchUserSize > 0) {
                    watchUsers = new ArrayList<>();
                    for (int i = 0; i < liveWatchUserSize; i++) {
                        // optJSONObject gives null for an entry that is not an object, so that
                        // entry is skipped. An array of three entries with one string yields two
                        // watchers.
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        if (jsonObject1 == null) {
                            continue;
                        }
                        LiveUserEntity liveUserEntity = new LiveUserEntity(jsonObject1);
                        watchUsers.add(liveUserEntity);
                    }
                }
            }

            liveId = jsonObject.optLong("liveId");
            liveStatus = jsonObject.optInt("liveStatus");

            watchRtmpAddr = JsonUtils.getString(jsonObject, "watchRtmpAddr");
            playbackRtmpAddr = JsonUtils.getString(jsonObject, "playbackRtmpAddr");
            likeCount = jsonObject.optInt("liveLikeCount");
            watchCount = jsonObject.optInt("liveWatchCount");

            // The host is a fresh object filled from this room's top-level keys, not from a nested
            // object.
            host = new LiveUserEntity();
            host.setAvatar(JsonUtils.getString(jsonObject, "avatar"));
            host.setNickName(JsonUtils.getString(jsonObject, "nick"));
            host.setUid(jsonObject.optLong("uid"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static final Creator<LiveRoomEntity> CREATOR = new Creator<LiveRoomEntity>() {
        @Override
        public LiveRoomEntity createFromParcel(Parcel in) {
            return new LiveRoomEntity(in);
        }

        @Override
        public LiveRoomEntity[] newArray(int size) {
            return new LiveRoomEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(liveId);
        dest.writeInt(liveStatus);
        dest.writeString(watchRtmpAddr);
        dest.writeString(playbackRtmpAddr);
        dest.writeInt(likeCount);
        dest.writeInt(watchCount);
        // Writes each LiveUserEntity as a Parcelable value. A null list stays null after the
        // Parcel round trip.
        dest.writeList(watchUsers);
        dest.writeParcelable(host, flags);
    }

    public long getLiveId() {
        return liveId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getWatchRtmpAddr() {
        return watchRtmpAddr;
    }

    public String getPlaybackRtmpAddr() {
        return playbackRtmpAddr;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getWatchCount() {
        return watchCount;
    }

    /**
     * Returns the internal list itself, not a copy. Changes made through it change this room.
     */
    public List<LiveUserEntity> getWatchUsers() {
        return watchUsers;
    }

    public LiveUserEntity getHost() {
        return host;
    }


}
