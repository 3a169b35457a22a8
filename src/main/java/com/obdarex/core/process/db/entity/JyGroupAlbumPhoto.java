/*
 * Holds one group album photo, built either from a photo list JSON object or from a Parcel, and
 * written back to a Parcel. Several accessors share a field: getId, setImgId and setPhotoId all
 * use photoId, getImageUrl reads url, and setSize and setImgSize both write size. The JSON
 * constructor leaves path, extraData and itemId unset, so those come only from setters or a
 * Parcel.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

/**
 * A photo of a group album. From the photo list JSON: photo_id, album_id, gid, uid, url, size,
 * label_count (the photo's tags), cursor (the paging position after it) and sort. path is the
 * local file of a photo being uploaded.
 */
public class JyGroupAlbumPhoto extends EmptySerializable implements Parcelable {
    private long photoId;
    private long albumId;
    private long gid;
    private long uid;
    private String url;
    private String size;
    /**
     * Set through setPath or setLocalPath; both write this one field.
     */
    private String path;
    /**
     * extraData has a setter but no getter; it is still carried through the Parcel.
     */
    private String extraData;
    /**
     * itemId is separate from photoId; neither the JSON constructor nor any alias fills it.
     */
    private long itemId;
    private int labelCount;
    private long cursor;
    private int sortOrder;

    public JyGroupAlbumPhoto() {
    }

    /**
     * Missing numeric keys read as 0 through the opt methods, so a photo without label_count shows
     * zero tags and one without cursor has cursor 0.
     */
    public JyGroupAlbumPhoto(JSONObject json) {
        photoId = json.optLong("photo_id");
        albumId = json.optLong("album_id");
        gid = json.optLong("gid");
        uid = json.optLong("uid");
        url = JsonUtils.optString(json, "url");
        size = JsonUtils.optString(json, "size");
        labelCount = json.optInt("label_count");
        cursor = json.optLong("cursor");
        sortOrder = json.optInt("sort");
    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would shift every later value
     * into the wrong field.
     */
    public JyGroupAlbumPhoto(Parcel source) {
        photoId = source.readLong();
        albumId = source.readLong();
        gid = source.readLong();
        uid = source.readLong();
        url = source.readString();
        size = source.readString();
        path = source.readString();
        extraData = source.readString();
        itemId = source.readLong();
        labelCount = source.readInt();
        cursor = source.readLong();
        sortOrder = source.readInt();
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public long getId() {
        return photoId;
    }

    /**
     * The image id of a comment photo is its photo id.
     */
    public void setImgId(long imgId) {
        this.photoId = imgId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * There is no setter for gid, so only the JSON or Parcel constructor fills it.
     */
    public long getGroupId() {
        return gid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUserId() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setImgSize(String imgSize) {
        this.size = imgSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLocalPath(String localPath) {
        this.path = localPath;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public long getCursor() {
        return cursor;
    }

    public int getSortOrder() {
        return sortOrder;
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
        dest.writeLong(photoId);
        dest.writeLong(albumId);
        dest.writeLong(gid);
        dest.writeLong(uid);
        dest.writeString(url);
        dest.writeString(size);
        dest.writeString(path);
        dest.writeString(extraData);
        dest.writeLong(itemId);
        dest.writeInt(labelCount);
        dest.writeLong(cursor);
        dest.writeInt(sortOrder);
    }

    /**
     * The static CREATOR that Android's Parcelable contract looks up; it rebuilds each photo
     * through the Parcel constructor.
     */
    public static final Creator<JyGroupAlbumPhoto> CREATOR = new Creator<JyGroupAlbumPhoto>() {
        @Override
        public JyGroupAlbumPhoto createFromParcel(Parcel source) {
            return new JyGroupAlbumPhoto(source);
        }

        @Override
        public JyGroupAlbumPhoto[] newArray(int size) {
            return new JyGroupAlbumPhoto[size];
        }
    };
}
