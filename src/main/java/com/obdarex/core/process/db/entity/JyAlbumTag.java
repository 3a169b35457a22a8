/*
 * Models one photo tag and moves it between message JSON, plain fields and Android Parcels. The
 * JSON constructor fills the text, image sequence, position, angle, time, tag sequence and image
 * data; ids, target, group, user and tag type stay at their defaults until setters run. Many
 * accessors are aliases of one field: setText, setContent and setCont all write cont, so whichever
 * alias was written last wins. writeToParcel and the Parcel constructor must list fields in the
 * same order.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text tag on an album photo, at position (x, y) of the image, pointing right (angle 0) or left
 * (angle 180). Chat album tags travel as messages of types 9 (add), 102 (delete) and 103 (update)
 * whose content is JSON: cont, msgseq (the image's message sequence), x, y, angle, msg_ctime,
 * tagseq, imgurl, imgsize. They are kept in t_albumtag.
 */
public class JyAlbumTag implements Parcelable {

    /**
     * A tag the user is adding, or one that exists and is being updated.
     */
    public enum TagType {
        /**
         * The ordinal is what writeToParcel stores, so reordering or inserting constants changes
         * how tags already written to a Parcel read back.
         */
        ADD, UPDATE
    }

    /**
     * id, localId and tagId are separate fields, and the JSON constructor sets none of them;
     * setTagId and setMsgSeqServer both write tagId.
     */
    private long id;
    private long localId;
    private long tagId;
    private long tagSeq;
    private long imgSeq;
    private int toType;
    private long toId;
    private long gid;
    private long uid;
    private double x;
    private double y;
    private int angle;
    private String cont;
    private long time;
    private String imageUrl;
    private String imageSize;
    private TagType tagType;

    public JyAlbumTag() {
    }

    /**
     * Reads the JSON content of a tag message; content that is empty or not JSON leaves the tag
     * blank.
     */
    public JyAlbumTag(String content) {
        // A null or empty content skips parsing, so every field keeps its default.
        if (!TextUtils.isEmpty(content)) {
            try {
                // Only this constructor call can throw here; the opt methods return defaults for
                // missing keys, so a parse failure leaves all fields unset rather than half
                // filled.
                JSONObject o = new JSONObject(content);
                setCont(JsonUtils.optString(o, "cont"));
                setImgSeq(o.optLong("msgseq"));
                // optDouble gives NaN, not 0, when x or y is missing, so a tag without a position
                // holds NaN coordinates.
                setX(o.optDouble("x"));
                setY(o.optDouble("y"));
                setAngle(o.optInt("angle"));
                setTime(o.optLong("msg_ctime"));
                setTagSeq(o.optLong("tagseq"));
                setImageUrl(JsonUtils.optString(o, "imgurl"));
                setImageSize(JsonUtils.optString(o, "imgsize"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JyAlbumTag(Parcel source) {
        id = source.readLong();
        localId = source.readLong();
        tagId = source.readLong();
        tagSeq = source.readLong();
        imgSeq = source.readLong();
        toType = source.readInt();
        toId = source.readLong();
        gid = source.readLong();
        uid = source.readLong();
        x = source.readDouble();
        y = source.readDouble();
        angle = source.readInt();
        cont = source.readString();
        time = source.readLong();
        imageUrl = source.readString();
        imageSize = source.readString();
        int type = source.readInt();
        // -1 stands for a null tag type, as writeToParcel writes it; any other value is taken as
        // an ordinal, so 1 reads back as UPDATE.
        tagType = type < 0 ? null : TagType.values()[type];
    }

    /**
     * The tag that goes out with its message.
     */
    public JyAlbumTag resolve() {
        // Returns this same instance, not a copy, so changes made to the result change the tag.
        return this;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    /**
     * The server sequence of the tag's message, kept as its tag id.
     */
    public void setMsgSeqServer(long msgSeqServer) {
        this.tagId = msgSeqServer;
    }

    public long getTagSeq() {
        return tagSeq;
    }

    public void setTagSeq(long tagSeq) {
        this.tagSeq = tagSeq;
    }

    /**
     * The sequence a delete (type 102) or update (type 103) message names the tag by.
     */
    public long getServerId() {
        return tagSeq;
    }

    public long getImgSeq() {
        return imgSeq;
    }

    public void setImgSeq(long imgSeq) {
        this.imgSeq = imgSeq;
    }

    /**
     * The message sequence of the tagged image.
     */
    public void setMsgSeq(long msgSeq) {
        // Writes imgSeq, the same field that setImgSeq and the JSON key msgseq fill.
        this.imgSeq = msgSeq;
    }

    public int getToType() {
        return toType;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getGroupId() {
        return gid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * setUid, setCreatorUid and setUserId all write uid, so the creator and the user are one
     * value.
     */
    public void setCreatorUid(long creatorUid) {
        this.uid = creatorUid;
    }

    public long getUserId() {
        return uid;
    }

    public void setUserId(long userId) {
        this.uid = userId;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getPositionX() {
        return x;
    }

    public void setPositionX(double positionX) {
        this.x = positionX;
    }

    public double getPositionY() {
        return y;
    }

    public void setPositionY(double positionY) {
        this.y = positionY;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getDirection() {
        return angle;
    }

    public void setDirection(int direction) {
        this.angle = direction;
    }

    /**
     * The tag points left, angle 180.
     */
    public boolean isLeftSide() {
        // Only exactly 180 counts; angle 0, or any other value, gives false. isReversed tests the
        // same condition.
        return angle == 180;
    }

    public boolean isReversed() {
        return angle == 180;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public void setContent(String content) {
        this.cont = content;
    }

    public String getText() {
        return cont;
    }

    public void setText(String text) {
        this.cont = text;
    }

    public String getTagName() {
        return cont;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMsgCreateTime(long msgCreateTime) {
        this.time = msgCreateTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The tagged image, by its url.
     */
    public String getFileName() {
        return imageUrl;
    }

    /**
     * imageSize has no getter here, but the JSON constructor sets it and writeToParcel carries it.
     */
    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public TagType getTagType() {
        return tagType;
    }

    public void setTagType(TagType tagType) {
        this.tagType = tagType;
    }

    public TagType getType() {
        return tagType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel form holds only numbers and strings, no file descriptors.
        return 0;
    }

    /**
     * Same field order as the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write has a matching read at the same position in the Parcel constructor, so a new
        // field has to be added at the same spot in both.
        dest.writeLong(id);
        dest.writeLong(localId);
        dest.writeLong(tagId);
        dest.writeLong(tagSeq);
        dest.writeLong(imgSeq);
        dest.writeInt(toType);
        dest.writeLong(toId);
        dest.writeLong(gid);
        dest.writeLong(uid);
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeInt(angle);
        dest.writeString(cont);
        dest.writeLong(time);
        dest.writeString(imageUrl);
        dest.writeString(imageSize);
        dest.writeInt(tagType == null ? -1 : tagType.ordinal());
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild tags;
     * createFromParcel goes through the Parcel constructor and newArray makes an empty array of
     * the given size.
     */
    public static final Creator<JyAlbumTag> CREATOR = new Creator<JyAlbumTag>() {
        @Override
        public JyAlbumTag createFromParcel(Parcel source) {
            return new JyAlbumTag(source);
        }

        @Override
        public JyAlbumTag[] newArray(int size) {
            return new JyAlbumTag[size];
        }
    };
}
