/*
 * Holds one live-room message, built either from a server JSON object or from a Parcel written by
 * writeToParcel. In the JSON case, the mtype field decides which extra fields are filled. The
 * Parcel constructor and writeToParcel must list the same fields in the same order, or values land
 * in the wrong fields when the object is restored. Instances sort by offset and then timestamp
 * through compareTo. equals and hashCode use a different key: sender, room, timestamp and message
 * type.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class JyLiveBrarrage implements Parcelable, Comparable {

    private String nickName;

    private long userId;

    private long liveId;

    private long timestamp;

    private int messageType;

    private String content;

    private long atUserId;

    private int count;

    private int total;

    private long offset;

    private String transNum;

    private String money;

    private String avatar;

    private String soundUrl;

    private long soundLength;

    /**
     * UI selection flag that is not part of the parcel, so a copy read back from a Parcel starts
     * at false.
     */
    private Boolean checked = false;

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<JyLiveBrarrage> CREATOR = new LiveBarrageCreator();

    public JyLiveBrarrage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field has to be added
     * at the same position in both.
     */
    public JyLiveBrarrage(Parcel in) {
        this.nickName = in.readString();
        this.userId = in.readLong();
        this.liveId = in.readLong();
        this.timestamp = in.readLong();
        this.messageType = in.readInt();
        this.content = in.readString();
        this.atUserId = in.readLong();
        this.count = in.readInt();
        this.total = in.readInt();
        this.offset = in.readLong();
        this.transNum = in.readString();
        this.money = in.readString();
        this.avatar = in.readString();
        this.soundUrl = in.readString();
        this.soundLength = in.readLong();
    }

    /**
     * Common fields are read before the switch, so they stay set even when the per-type parsing
     * below fails. optLong and optInt return 0 for a missing or non-numeric key.
     */
    public JyLiveBrarrage(JSONObject jo) {
        //common field
        this.nickName = JsonUtils.getString(jo, "nick_name");
        this.userId = jo.optLong("uid");
        this.liveId = jo.optLong("live_id");
        this.timestamp = jo.optLong("timestamp");
        this.messageType = jo.optInt("mtype");
        this.offset = jo.optLong("offset");

        //message type field
        switch (messageType) {
            // Any mtype outside 1 to 5 falls to default and leaves every type-specific field at 0
            // or null.
            case 1:
                //text
                this.content = JsonUtils.getString(jo, "content");
                //at
                this.atUserId = jo.optLong("at");
                break;

            // Here content is itself a JSON string holding count and total. If it does not parse,
            // the exception is printed and both stay 0.
            case 2:
                try {
                    JSONObject contentJo = new JSONObject(JsonUtils.getString(jo, "content"));
                    this.count = contentJo.optInt("count");
                    this.total = contentJo.optInt("total");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // content is again a nested JSON string, giving trans_num and money as strings. On a
            // parse failure both stay null.
            case 3:
                //pay
                try {
                    JSONObject contentJo = new JSONObject(JsonUtils.getString(jo, "content"));
                    this.transNum = JsonUtils.getString(contentJo, "trans_num");
                    this.money = JsonUtils.getString(contentJo, "money");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Unlike type 3, content is taken as a plain string and stored straight in transNum,
            // with no nested parsing.
            case 4:
                this.transNum = JsonUtils.getString(jo, "content");

                break;

            // avatar is read from the outer object before the nested parse. It is therefore kept
            // even if content fails to parse, while soundUrl and soundLength stay unset.
            case 5:
                try {
                    //voice
                    this.avatar = JsonUtils.getString(jo, "avatar");
                    JSONObject contentJo = new JSONObject(JsonUtils.getString(jo, "content"));
                    this.soundUrl = JsonUtils.getString(contentJo, "soundurl");
                    this.soundLength = contentJo.optLong("sounrlen");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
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

    public long getAtUserId() {
        return atUserId;
    }

    public int getCount() {
        return count;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setAtUserId(long atUserId) {
        this.atUserId = atUserId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getOffset() {
        return offset;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public String getMoney() {
        return money;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public long getSoundLength() {
        return soundLength;
    }

    public void setSoundLength(long soundLength) {
        this.soundLength = soundLength;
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
        dest.writeLong(this.timestamp);
        dest.writeInt(this.messageType);
        dest.writeString(this.content);
        dest.writeLong(this.atUserId);
        dest.writeInt(this.count);
        dest.writeInt(this.total);
        dest.writeLong(this.offset);
        dest.writeString(this.transNum);
        dest.writeString(this.money);
        dest.writeString(this.avatar);
        dest.writeString(this.soundUrl);
        dest.writeLong(this.soundLength);
    }

    /**
     * Orders by offset first and uses timestamp only to break ties. Offsets 5 and 7 give -1
     * without looking at timestamps, while equal offsets 5 with timestamps 100 and 90 give 1. The
     * argument is cast, so passing anything other than a JyLiveBrarrage throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        JyLiveBrarrage jyLiveBrarrage = (JyLiveBrarrage) another;
        long offsetValue = jyLiveBrarrage.getOffset();
        if (this.offset < offsetValue) {
            return -1;
        } else if (this.offset > offsetValue) {
            return 1;
        }

        long liveTimestamp = jyLiveBrarrage.getTimestamp();
        if (this.timestamp < liveTimestamp) {
            return -1;
        } else if (this.timestamp > liveTimestamp) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Two messages are equal when userId, liveId, timestamp and messageType all match; content,
     * offset and the remaining fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JyLiveBrarrage that = (JyLiveBrarrage) o;

        if (userId != that.userId) return false;
        if (liveId != that.liveId) return false;
        if (timestamp != that.timestamp) return false;
        return messageType == that.messageType;

    }

    /**
     * Combines the same four fields as equals with the usual multiply-by-31 scheme. Each long is
     * folded to an int by XOR-ing its high and low 32 bits. For example, userId 1 gives 1, and
     * then liveId 2 gives 31 * 1 + 2 = 33.
     */
    @Override
    public int hashCode() {
        int result = (int) (userId ^ (userId >>> 32));
        result = 31 * result + (int) (liveId ^ (liveId >>> 32));
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + messageType;
        return result;
    }
}
