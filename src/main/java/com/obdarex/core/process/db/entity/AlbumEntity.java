/*
 * Holds one album entry of the feed: its images, the album id, and the album owner's uid, name and
 * photo count. The JSON constructor fills images and imageIds side by side from the "imgs" array
 * and reads the owner details from the nested "show_text" object. toJson writes back only the
 * type, the images that have a URL, and album_id. toPhotoList turns a list of images into
 * JyGroupAlbumPhoto rows that all belong to one album.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class AlbumEntity extends FeedItem {

    private long albumId;

    private long albumUid;
    private String albumName;
    private int photoNums;

    private List<ImageEntity> images;
    private List<Long> imageIds;
    private long deleteTime;
    private long recommendId;

    public AlbumEntity() {
        // New albums get type 2. The JSON constructor instead copies "type" from the data, which
        // gives 0 when the key is absent.
        setType(2);
    }

    public AlbumEntity(JSONObject json) {
        try {
            setType(json.optInt("type"));
            JSONArray arr = json.optJSONArray("imgs");
            // images and imageIds stay null when "imgs" is missing or empty, so callers of
            // getImages and getImageIds must handle null.
            if (arr != null && arr.length() > 0) {
                images = new ArrayList<>();
                imageIds = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    // getJSONObject throws if an element is not an object. The catch then skips
                    // everything after it: albumId and the show_text fields stay 0 or null, and
                    // the lists keep only the images parsed so far.
                    ImageEntity imgMobj = new ImageEntity(arr.getJSONObject(i));
                    images.add(imgMobj);
                    imageIds.add(imgMobj.getImgId());
                }
            }
            albumId = json.optLong("album_id");
            JSONObject st = json.optJSONObject("show_text");
            // Owner uid, name and photo count come only from show_text; without it they stay 0 and
            // null.
            if (st != null) {
                albumUid = st.optLong("album_uid");
                albumName = JsonUtils.getString(st, "album_name");
                photoNums = st.optInt("photo_nums");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the id, URL and size of each image into a new photo and stamps every photo with the
     * given albumId; images must not be null. Two images give two photos in the same order.
     */
    public static List<JyGroupAlbumPhoto> toPhotoList(List<ImageEntity> images, long albumId) {
        List<JyGroupAlbumPhoto> photoList = new ArrayList<>();
        for (ImageEntity imgMobj : images) {
            JyGroupAlbumPhoto photo = new JyGroupAlbumPhoto();
            photo.setPhotoId(imgMobj.getImgId());
            photo.setUrl(imgMobj.getUrl());
            photo.setSize(imgMobj.getSize());
            photo.setAlbumId(albumId);
            photoList.add(photo);
        }
        return photoList;
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public void setImages(List<ImageEntity> images) {
        this.images = images;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getAlbumUid() {
        return albumUid;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getPhotoNums() {
        return photoNums;
    }

    public List<Long> getImageIds() {
        return imageIds;
    }

    @Override
    public JSONObject toJson(boolean local) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType());
            // imgs is left out entirely when images is null or empty. Images whose URL is empty
            // are skipped, so two images, one with no URL, give a one-element array.
            if (images != null && !images.isEmpty()) {
                JSONArray array = new JSONArray();
                for (ImageEntity imgMobj : images) {
                    if (!TextUtils.isEmpty(imgMobj.getUrl())) {
                        // Passing local through means ImageEntity.toJson copies the URL into the
                        // image's own local path when local is true and no path is set.
                        array.put(imgMobj.toJson(local));
                    }
                }
                json.put("imgs", array);
            }
            // imageIds, albumUid, albumName and photoNums are not written, so reading this JSON
            // back rebuilds imageIds from the images and leaves the owner fields at 0 or null.
            json.put("album_id", albumId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The album the photos of this entry are selected from.
     */
    public long getSelectedImage() {
        return albumId;
    }

    /**
     * Returns the same albumUid as getAlbumUid.
     */
    public long getOwnerUid() {
        return albumUid;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public long getRecommendId() {
        return recommendId;
    }
}
