/*
 * Carries end-of-broadcast totals read from a server JSON object or restored from a Parcel: likes,
 * duration, viewers and four money amounts. The Parcel constructor and writeToParcel share one
 * field order.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class JyLiveEnd implements Parcelable {

    public static final Parcelable.Creator<JyLiveEnd> CREATOR = new LiveEndCreator();

    //点赞数
    int likeCount;

    //直播时长
    long liveDuration;

    //观看人数
    int watchCount;

    double reward;

    double send;

    double grab;

    double balance;

    public JyLiveEnd() {

    }

    /**
     * balance is read before grab, unlike the declaration order, because writeToParcel writes them
     * in that order; the two must be changed together.
     */
    public JyLiveEnd(Parcel in) {
        likeCount = in.readInt();
        liveDuration = in.readLong();
        watchCount = in.readInt();
        reward = in.readDouble();
        send = in.readDouble();
        balance = in.readDouble();
        grab = in.readDouble();
    }

    /**
     * optDouble with a default of 0 yields 0.0 when a key is missing or not a number, and optInt
     * and optLong yield 0 in the same case. A sparse response therefore still produces an object
     * with every field set.
     */
    public JyLiveEnd(JSONObject jo) {
        try {
            likeCount = jo.optInt("liveLikeCount");
            liveDuration = jo.optLong("liveTime");
            watchCount = jo.optInt("liveWatchCount");
            reward = jo.optDouble("reward", 0);
            send = jo.optDouble("send", 0);
            balance = jo.optDouble("balance", 0);
            grab = jo.optDouble("grab", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only primitives are written, and the order here is the one the Parcel constructor reads
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(likeCount);
        dest.writeLong(liveDuration);
        dest.writeInt(watchCount);
        dest.writeDouble(reward);
        dest.writeDouble(send);
        dest.writeDouble(balance);
        dest.writeDouble(grab);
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

    public long getLiveDuration() {
        return liveDuration;
    }

    public void setLiveDuration(long liveDuration) {
        this.liveDuration = liveDuration;
    }

    public double getReward() {
        return reward;
    }

    public double getGrab() {
        return grab;
    }

    public double getBalance() {
        return balance;
    }

    public double getSend() {
        return send;
    }
}
