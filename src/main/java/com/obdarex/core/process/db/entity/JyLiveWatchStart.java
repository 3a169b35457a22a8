/*
 * Holds the state a viewer receives on entering a broadcast: stream and playback addresses,
 * counters, the current watcher list, the anchor and lucky-money entries. The JSON constructor
 * parses the server response and turns each liveWatchUser element into a JyLiveUser. It builds the
 * anchor from top-level avatar, nick and uid keys and stamps every liveLucky entry with this
 * broadcast's liveId. The Parcel constructor and writeToParcel keep one field order. ownerId is
 * never read from JSON and is set only through setOwnerId or a Parcel.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class JyLiveWatchStart implements Parcelable, Serializable {

    public static final Parcelable.Creator<JyLiveWatchStart> CREATOR = new LiveWatchStartCreator();

    long ownerId;

    //live id
    long liveId;

    int liveStatus;

    //the address of the live video source
    String watchRtmpAddr;

    String playbackRtmpAddr;

    //total number of likes
    int likeCount;

    //total number of views live broadcast
    int watchCount;

    /**
     * Stays null, not empty, when the JSON has no liveWatchUser array or the array is empty.
     */
    List<JyLiveUser> watchers;

    //anchor info
    JyLiveUser anchor;

    String shareUrl;

    String title;

    long newsId;

    /**
     * Filled only by the JSON constructor, and null when liveLucky is absent or empty.
     */
    List<WishMoneyInfo> luckyList;

    /**
     * Defaults to true, and the JSON constructor keeps true when the key is missing.
     */
    private boolean voiceMsgEnabled = true;

    public JyLiveWatchStart() {

    }

    /**
     * readArrayList and readParcelable get JyLiveUser's class loader so the stored user objects
     * can be recreated. The boolean comes back from an int, with 1 meaning true.
     */
    public JyLiveWatchStart(Parcel in) {
        ownerId = in.readLong();
        liveId = in.readLong();
        liveStatus = in.readInt();
        watchRtmpAddr = in.readString();
        playbackRtmpAddr = in.readString();
        likeCount = in.readInt();
        watchCount = in.readInt();
        watchers = in.readArrayList(JyLiveUser.class.getClassLoader());
        anchor = in.readParcelable(JyLiveUser.class.getClassLoader());
        shareUrl = in.readString();
        title = in.readString();
        voiceMsgEnabled = in.readInt() == 1;
        newsId = in.readLong();
    }

    /**
     * Everything runs inside one try block. If any step throws, such as getJSONObject on an
     * element that is not an object, the rest is skipped and later fields keep their defaults.
     * Because the watcher loop comes first, a bad watcher entry also leaves liveId and the
     * addresses unset.
     */
    public JyLiveWatchStart(JSONObject jo) {
        try {
            JSONArray liveWatchUserJa = jo.optJSONArray("liveWatchUser");
            if (liveWatchUserJa != null && liveWatchUserJa.length() > 0) {
                watchers = new ArrayList<>();
                for (int i = 0; i < liveWatchUserJa.length(); i++) {
                    JSONObject joItem = liveWatchUserJa.getJSONObject(i);
                    JyLiveUser jyLiveUser = new JyLiveUser(joItem);
                    watchers.add(jyLiveUser);
                }
            }
            liveId = jo.optLong("liveId");
            liveStatus = jo.optInt("liveStatus");
            watchRtmpAddr = JsonUtils.getString(jo, "watchRtmpAddr");
            playbackRtmpAddr = JsonUtils.getString(jo, "playbackRtmpAddr");
            likeCount = jo.optInt("liveLikeCount");
            watchCount = jo.optInt("liveWatchCount");

            // The anchor is not nested in the response; it is assembled from top-level keys of the
            // same object.
            anchor = new JyLiveUser();
            anchor.setAvatar(JsonUtils.getString(jo, "avatar"));
            anchor.setNickName(JsonUtils.getString(jo, "nick"));
            anchor.setUserId(jo.optLong("uid"));
            shareUrl = JsonUtils.getString(jo, "shareUrl");
            title = JsonUtils.getString(jo, "title");
            voiceMsgEnabled = jo.optBoolean("voiceMsgEnabled", true);
            newsId = jo.optLong("newsId");
            // liveId is already parsed at this point, and the loop relies on that when it copies
            // it into every entry.
            JSONArray liveLuckyJa = jo.optJSONArray("liveLucky");
            if (liveLuckyJa != null && liveLuckyJa.length() > 0) {
                luckyList = new ArrayList<>();
                for (int i = 0; i < liveLuckyJa.length(); i++) {
                    WishMoneyInfo wishMoneyInfo = new WishMoneyInfo(liveLuckyJa.getJSONObject(i));
                    wishMoneyInfo.setLiveId(liveId);
                    luckyList.add(wishMoneyInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ownerId);
        dest.writeLong(this.liveId);
        dest.writeInt(this.liveStatus);
        dest.writeString(this.watchRtmpAddr);
        dest.writeString(this.playbackRtmpAddr);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.watchCount);
        dest.writeList(this.watchers);
        dest.writeParcelable(this.anchor, flags);
        dest.writeString(this.shareUrl);
        dest.writeString(this.title);
        // The flag is stored as an int, 1 for true and 0 for false, matching the read in the
        // Parcel constructor.
        dest.writeInt(voiceMsgEnabled ? 1 : 0);
        dest.writeLong(newsId);
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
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

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public List<JyLiveUser> getWatchers() {
        return watchers;
    }

    public JyLiveUser getAnchor() {
        return anchor;
    }

    public void setAnchor(JyLiveUser anchor) {
        this.anchor = anchor;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public List<WishMoneyInfo> getLuckyList() {
        return luckyList;
    }

    public boolean isVoiceMsgEnabled() {
        return voiceMsgEnabled;
    }

    public void setVoiceMsgEnabled(boolean voiceMsgEnabled) {
        this.voiceMsgEnabled = voiceMsgEnabled;
    }

    public long getNewsId() {
        return newsId;
    }
}
