/*
 * Holds one image of an album or post: its id, URL, size, tag count text and an optional local
 * file path. The JSON constructor reads the img_* keys plus local_path. toJson writes these back,
 * adding local_path only for local output. getDisplayUrl picks the local path when one is present
 * and otherwise the remote URL. getImageUrl and getOrientation are alternate accessors over url
 * and extraInfo.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

//entity for the items in array[imgs]
public class ImageEntity extends FeedItem {

    private long imgId;

    private String tagNums;
    private String url;
    private String size;
    private String extraInfo;

    /**
     * Set from local_path in the JSON, or filled with the URL by toJson(true).
     */
    private String localPath;
    /**
     * sortOrder and selected2 are neither read nor written by the JSON paths, so they are lost on
     * a round trip through JSON.
     */
    private int sortOrder;
    private boolean selected2 = false;

    public ImageEntity() {
    }

    public ImageEntity(JSONObject json) {
        setImgId(json.optLong("img_id"));
        setTagNums(JsonUtils.getString(json, "img_tagnums"));
        setUrl(JsonUtils.getString(json, "img_url"));
        setSize(JsonUtils.getString(json, "img_size"));
        setLocalPath(JsonUtils.getString(json, "local_path"));
    }

    public long getImgId() {
        return imgId;
    }

    public void setImgId(long imgId) {
        this.imgId = imgId;
    }

    public String getTagNums() {
        return tagNums;
    }

    public void setTagNums(String tagNums) {
        this.tagNums = tagNums;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isSelected2() {
        return selected2;
    }

    public void setSelected2(boolean selected2) {
        this.selected2 = selected2;
    }

    public String getDisplayUrl() {
        // TextUtils.isEmpty treats null and zero length alike, so either one falls back to url.
        return !TextUtils.isEmpty(localPath) ? localPath : url;
    }

    @Override
    public JSONObject toJson(boolean local) {
        JSONObject json = new JSONObject();
        try {
            // img_id is written only when it is positive, so an image with id 0 carries no id.
            if (getImgId() > 0) {
                json.put("img_id", getImgId());
            }
            json.put("img_tagnums", getTagNums());
            json.put("img_url", getUrl());
            json.put("img_size", getSize());
            if (local) {
                // With local output, a missing path is filled from the URL and kept in the object,
                // so localPath stays equal to url after the call. Non-local output omits
                // local_path.
                if (TextUtils.isEmpty(getLocalPath())) {
                    setLocalPath(getUrl());
                }
                json.put("local_path", getLocalPath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * getImageUrl and setImageUrl work on the same field as getUrl and setUrl.
     */
    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.url = imageUrl;
    }

    /**
     * The image's rotation in degrees, held in extraInfo.
     */
    public String getOrientation() {
        return extraInfo;
    }

    public void setOrientation(String orientation) {
        this.extraInfo = orientation;
    }
}
