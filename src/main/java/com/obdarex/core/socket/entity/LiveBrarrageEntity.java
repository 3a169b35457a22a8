/*
 * Holds one live-room chat message, parsed from a JSON object or rebuilt from a Parcel so it can
 * move between Android components. The JSON constructor fills the fields by key. For message type
 * 2 it reads count and total from a nested JSON string; for every other type it reads plain
 * content and an at-time. The Parcel constructor and writeToParcel move the same ten fields in the
 * same order, so the two must change together. compareTo sorts messages, while equals and hashCode
 * identify a message by uid, liveId, timestamp and messageType.
 */
package com.obdarex.core.socket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBrarrageEntity implements Parcelable, Comparable {
    private String nickName;
    private long uid;
    private long liveId;
    private long timestamp;
    private int messageType;
    private String content;
    private long atTime;
    private int count;
    private int total;

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * A display flag only. It is not part of the Parcel, so an instance rebuilt from a Parcel
     * starts with false.
     */
    private Boolean selected = false;
    /**
     * The primary sort key in compareTo. It has no setter, so only the JSON or Parcel constructor
     * sets it.
     */
    private long offset;

    public long getOffset() {
        return offset;
    }

    public LiveBrarrageEntity() {

    }

    /**
     * Reads in the exact order that writeToParcel writes: nickName, uid, liveId, timestamp,
     * messageType, content, atTime, count, total, offset. Adding or moving a field on one side
     * shifts every later read.
     */
    public LiveBrarrageEntity(Parcel in) {
        nickName = in.readString();
        uid = in.readLong();
        liveId = in.readLong();
        timestamp = in.readLong();
        messageType = in.readInt();
        content = in.readString();
        atTime = in.readLong();
        count = in.readInt();
        total = in.readInt();
        offset = in.readLong();
    }

    /**
     * Lets Parcel and Intent code rebuild instances through the Parcel constructor.
     */
    public static final Creator<LiveBrarrageEntity> CREATOR = new Creator<LiveBrarrageEntity>() {
        @Override
        public LiveBrarrageEntity createFromParcel(Parcel in) {
            return new LiveBrarrageEntity(in);
        }

        @Override
        public LiveBrarrageEntity[] newArray(int size) {
            return new LiveBrarrageEntity[size];
        }
    };

    /**
     * A key that is missing from the object leaves its numeric field at 0. The strings go through
     * JsonUtils.getString.
     */
    public LiveBrarrageEntity(JSONObject jsonObject) {
        this.nickName = JsonUtils.getString(jsonObject, "nick_name");
        this.uid = jsonObject.optLong("uid");
        this.liveId = jsonObject.optLong("live_id");
        this.timestamp = jsonObject.optLong("timestamp");
        this.messageType = jsonObject.optInt("mtype");
        this.offset = jsonObject.optInt("offset");
        // type 2 carries count and total in a nested JSON content
        if (2 == messageType) {
            try {
                JSONObject jObjectType = null;
                // The content value is itself JSON text, for example {"count":3,"total":10}, which
                // gives count 3 and total 10. If the text fails to parse, the exception is printed
                // and count and total stay 0. Content and atTime are never set on this path.
                jObjectType = new JSONObject(JsonUtils.getString(jsonObject, "content"));
                this.count = jObjectType.optInt("count");
                this.total = jObjectType.optInt("total");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On this path count and total stay 0, so callers must check messageType before they
            // read either group of fields.
            this.content = JsonUtils.getString(jsonObject, "content");
            this.atTime = jsonObject.optLong("at");
        }


    }

    public String getNickName() {
        return nickName;
    }

    public long getUid() {
        return uid;
    }

    public long getLiveId() {
        return liveId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    public long getAtTime() {
        return atTime;
    }

    public int getCount() {
        return count;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAtTime(long atTime) {
        this.atTime = atTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order of the Parcel constructor. The selected flag is not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeLong(uid);
        dest.writeLong(liveId);
        dest.writeLong(timestamp);
        dest.writeInt(messageType);
        dest.writeString(content);
        dest.writeLong(atTime);
        dest.writeInt(count);
        dest.writeInt(total);
        dest.writeLong(offset);
    }

    // 消息按offset快慢排序，当offset相同，按timestamp排序。
    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException if other is not a LiveBrarrageEntity.
        LiveBrarrageEntity brarrageEntity = (LiveBrarrageEntity) other;
        long thisOffset = this.getOffset();
        long thatOffset = brarrageEntity.getOffset();
        // Every branch below overwrites this starting value. Example: offsets 5 and 7 give -1.
        // Offsets 5 and 5 with timestamps 100 and 90 give 1.
        int result = -1;
        if (thisOffset < thatOffset) {
            result = -1;
        } else if (thisOffset > thatOffset) {
            result = 1;
        } else {// offset相同
            long thisTimestamp = this.getTimestamp();
            long thatTimestamp = brarrageEntity.getTimestamp();
            if (thisTimestamp < thatTimestamp) {
                result = -1;
            } else if (thisTimestamp > thatTimestamp) {
                result = 1;
            } else {// timestamp相同
                result = 0;
            }

        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveBrarrageEntity that = (LiveBrarrageEntity) o;
        // offset, content and the counts are left out, so two parses of the same message with
        // different text still compare equal.
        return uid == that.uid && liveId == that.liveId && timestamp == that.timestamp && messageType == that.messageType;
    }

    @Override
    public int hashCode() {
        // Each long is folded to 32 bits by XOR-ing its high half into its low half, and the
        // folded values are combined with the usual 31 multiplier. The same four fields as equals
        // are used, so equal messages always share a hash.
        int result = (int) (uid ^ (uid >>> 32));
        result = 31 * result + (int) (liveId ^ (liveId >>> 32));
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + messageType;
        return result;
    }
}
