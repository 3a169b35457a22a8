/*
 * Carries one photo or video through the picker and preview screens: its identity (id and
 * largePicture), display details such as orientation and position, and server fields such as
 * remoteUrl, flag and quality. It is Parcelable, and PhotoCreator rebuilds it from a Parcel.
 * Static helpers convert lists to and from ImageEntity records, and single photos to and from
 * ImageMessage details. Equality prefers largePicture and falls back to id.
 */
package com.obdarex.withu.activity.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.core.process.db.entity.ImageMessage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class JyPhoto implements Parcelable {

    /**
     * Android uses this to rebuild photos from a Parcel through the JyPhoto(Parcel) constructor.
     */
    public static final Creator<JyPhoto> CREATOR = new PhotoCreator();
    /**
     * Orders photos by rank, highest first.
     */
    public static Comparator<JyPhoto> timeComparator = new PhotoRankComparator();
    private String orientation;
    private double latitude;
    private double longitude;
    private String largePicture;
    private int status;
    private String label;
    private long id;
    private int position;
    private int height;
    private int type;
    private int flag;
    private int quality;
    private long createTime;
    private long updateTime;
    private long rank;
    private String remoteUrl;

    /**
     * Copies only orientation and largePicture, as imageUrl, into each record. A null or empty
     * list gives an empty list, never null.
     */
    public static ArrayList<ImageEntity> toRecords(List<JyPhoto> list) {
        ArrayList<ImageEntity> imageEntities = new ArrayList<>();

        if (list != null && !list.isEmpty()) {
            for (JyPhoto photo : list) {
                ImageEntity entity = new ImageEntity();
                entity.setOrientation(photo.getOrientation());
                entity.setImageUrl(photo.getLargePicture());
                imageEntities.add(entity);
            }
        }
        return imageEntities;
    }

    /**
     * Skips any record whose imageUrl is null or empty, so the result may be shorter than the
     * input. Only largePicture and orientation are set, and id stays 0, so equality falls to the
     * URL.
     */
    public static ArrayList<JyPhoto> fromRecords(List<ImageEntity> list) {
        ArrayList<JyPhoto> photos = new ArrayList<>();

        if (list != null && !list.isEmpty()) {
            for (ImageEntity photo : list) {
                if (TextUtils.isEmpty(photo.getImageUrl())) {
                    continue;
                }
                JyPhoto entity = new JyPhoto();
                entity.setLargePicture(photo.getImageUrl());
                entity.setOrientation(photo.getOrientation());
                photos.add(entity);
            }
        }
        return photos;

    }

    /**
     * Copies id, remoteUrl, both timestamps, flag and quality; largePicture is not carried into
     * the detail.
     */
    public static ImageMessage toDetail(JyPhoto photo) {
        ImageMessage detail = new ImageMessage();
        detail.setId(photo.getId());
        detail.setRemoteUrl(photo.getRemoteUrl());
        detail.setUpdateTime(photo.getUpdateTime());
        detail.setCreateTime(photo.getCreateTime());
        detail.setFlag(photo.getFlag());
        detail.setQuality(photo.getQuality());
        return detail;
    }

    /**
     * Sets type to 2. largePicture comes from the detail's imgUrl, and createTime is left at 0.
     */
    public static JyPhoto fromDetail(ImageMessage detail) {
        JyPhoto photo = new JyPhoto();
        photo.setType(2);
        photo.setId(detail.getId());
        photo.setRemoteUrl(detail.getRemoteUrl());
        photo.setUpdateTime(detail.getUpdateTime());
        photo.setLargePicture(detail.getImgUrl());
        photo.setFlag(detail.getFlag());
        photo.setQuality(detail.getQuality());
        return photo;
    }

    public JyPhoto(Parcel in) {
        readFromParcel(in);
    }

    public JyPhoto() {

    }

    /**
     * Hashes largePicture, so it agrees with equals when both photos have a URL. Without a URL
     * the id is hashed instead.
     */
    public int hashCode() {
        return this.largePicture != null ? this.largePicture.hashCode() : (int) (this.id ^ (this.id >>> 32));
    }

    public String getLargePicture() {
        return this.largePicture;
    }

    public void setLargePicture(String imgUrl) {
        this.largePicture = imgUrl;
    }

    public void setLatitude(double ladP) {
        this.latitude = ladP;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLabel(String imageLabel) {
        this.label = imageLabel;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * If both photos have URLs, the URLs decide. If either URL is null, ids decide. For example,
     * two photos with null URLs and id 5 are equal, while URLs "a" and "b" are unequal even with
     * the same id.
     */
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null) {
                result = false;
            } else if (this.getClass() != o.getClass()) {
                result = false;
            } else {
                JyPhoto other = (JyPhoto) o;
                if (other.getLargePicture() == null || getLargePicture() == null) {
                    if (getId() != other.getId()) {
                        result = false;
                    }
                } else {
                    result = TextUtils.equals(getLargePicture(), other.getLargePicture());
                }
            }
        }
        return result;
    }

    public void setLongitude(double lngP) {
        this.longitude = lngP;
    }

    public String getOrientation() {
        return this.orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * Only "90", "180" and "270" are parsed, so Integer.valueOf never sees other input. Null or
     * any other value gives 0; for example "180" gives 180 and "45" gives 0.
     */
    public int getRotation() {
        return TextUtils.equals(this.orientation, "90") || TextUtils.equals(this.orientation, "180") || TextUtils.equals(this.orientation, "270") ? Integer.valueOf(this.orientation).intValue() : 0;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String toString() {
        return "Photos [largePicture=" + this.largePicture + ", pictureLad=" + this.latitude + ", pictureLat=" + this.longitude + ", orientation=" + this.orientation + "]";
    }

    /**
     * The read order must match writeToParcel exactly. Parcel data has no field names, so adding
     * or moving a field on one side only shifts every later read.
     */
    public void readFromParcel(Parcel in) {
        this.id = in.readLong();
        this.largePicture = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.orientation = in.readString();
        this.status = in.readInt();
        this.label = in.readString();
        this.position = in.readInt();
        this.height = in.readInt();
        this.type = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.remoteUrl = in.readString();
        this.rank = in.readLong();
        this.flag = in.readInt();
        this.quality = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same sixteen fields that readFromParcel reads, in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.largePicture);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.orientation);
        dest.writeInt(this.status);
        dest.writeString(this.label);
        dest.writeInt(this.position);
        dest.writeInt(this.height);
        dest.writeInt(this.type);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.remoteUrl);
        dest.writeLong(this.rank);
        dest.writeInt(this.flag);
        dest.writeInt(this.quality);
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getRank() {
        return this.rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public String getRemoteUrl() {
        return this.remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getFlag() {
        return this.flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
