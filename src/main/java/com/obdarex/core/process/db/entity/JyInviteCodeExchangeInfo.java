/*
 * Holds the invite code exchange reply in fields fixed at construction: there are only getters, so
 * an instance changes only by being rebuilt from JSON or a Parcel. Strings come through
 * JsonUtils.getString and numbers through the opt methods, which give 0 for missing keys. The
 * Parcel constructor and writeToParcel keep the same thirteen-field order, so an instance can be
 * passed between Android components.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

/**
 * The group an invite code leads to, from the exchange reply: gid, name, type, avatar, cover,
 * size (members), followNum, description, verify (join mode), isApply (the user's application
 * status), status, and the inviter's uid and inviteUserName.
 */
public class JyInviteCodeExchangeInfo implements Parcelable {
    private long groupId;
    private String groupName;
    private int groupType;
    private String avatarUrl;
    private String coverUrl;
    /**
     * memberCount is read as an int from size, while followerCount is read as a long from
     * followNum.
     */
    private int memberCount;
    private long followerCount;
    private String description;
    /**
     * joinMode and applyStatus keep the raw integers of verify and isApply; nothing here maps them
     * to named states.
     */
    private int joinMode;
    private int applyStatus;
    private int status;
    private long inviterUid;
    private String inviterName;

    public JyInviteCodeExchangeInfo(JSONObject json) {
        groupId = json.optLong("gid");
        groupName = JsonUtils.getString(json, "name");
        groupType = json.optInt("type");
        avatarUrl = JsonUtils.getString(json, "avatar");
        coverUrl = JsonUtils.getString(json, "cover");
        memberCount = json.optInt("size");
        followerCount = json.optLong("followNum");
        description = JsonUtils.getString(json, "description");
        joinMode = json.optInt("verify");
        applyStatus = json.optInt("isApply");
        // status is stored apart from applyStatus; both come straight from the reply.
        status = json.optInt("status");
        inviterUid = json.optLong("uid");
        inviterName = JsonUtils.getString(json, "inviteUserName");
    }

    /**
     * Must read fields in the same order and with the same types as writeToParcel; reading an int
     * where a long was written would shift every later field.
     */
    public JyInviteCodeExchangeInfo(Parcel source) {
        groupId = source.readLong();
        groupName = source.readString();
        groupType = source.readInt();
        avatarUrl = source.readString();
        coverUrl = source.readString();
        memberCount = source.readInt();
        followerCount = source.readLong();
        description = source.readString();
        joinMode = source.readInt();
        applyStatus = source.readInt();
        status = source.readInt();
        inviterUid = source.readLong();
        inviterName = source.readString();
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Returns the same avatarUrl as getAvatarUrl.
     */
    public String getGroupAvatarUrl() {
        return avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public String getDescription() {
        return description;
    }

    public int getJoinMode() {
        return joinMode;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public int getStatus() {
        return status;
    }

    public long getInviterUid() {
        return inviterUid;
    }

    public String getInviterName() {
        return inviterName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Same field order as the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(groupId);
        dest.writeString(groupName);
        dest.writeInt(groupType);
        dest.writeString(avatarUrl);
        dest.writeString(coverUrl);
        dest.writeInt(memberCount);
        dest.writeLong(followerCount);
        dest.writeString(description);
        dest.writeInt(joinMode);
        dest.writeInt(applyStatus);
        dest.writeInt(status);
        dest.writeLong(inviterUid);
        dest.writeString(inviterName);
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances from a
     * Parcel.
     */
    public static final Creator<JyInviteCodeExchangeInfo> CREATOR = new InviteCodeExchangeInfoCreator();
}
