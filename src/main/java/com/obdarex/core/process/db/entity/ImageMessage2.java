/*
 * Represents a media piece of a feed item, read from and written back to a JSON object with the
 * keys type, url, img_url, time, size and local_path. The sort key inherited from FeedItem is
 * redirected to the private time field, so setDuration, setSortKey and the JSON "time" key all
 * write one value. Several setters with other names write the same url, imgUrl, size and localPath
 * fields. sourcePath and fileSize are kept only in memory, and toJson never writes them.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessage2 extends FeedItem {
    private String url;
    private String imgUrl;
    private long time;
    private String size;
    private String localPath;
    private String sourcePath;
    private long fileSize;

    public ImageMessage2(){
        // Defaults the type to 5; the JSON constructor instead takes the type from the source.
        setType(5);
    }

    public ImageMessage2(JSONObject source) {
        setType(source.optInt("type"));
        setUrl(JsonUtils.getString(source, "url"));
        setImgUrl(JsonUtils.getString(source, "img_url"));
        setSortKey(source.optLong("time"));
        // optString returns an empty string for a missing key, so size and localPath are never
        // null after this constructor.
        setSize(source.optString("size"));
        setLocalPath(source.optString("local_path"));
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public long getSortKey() {
        return time;
    }

    @Override
    public void setSortKey(long time) {
        this.time = time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public JSONObject toJson(boolean fromLocal) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("type", getType());
            ret.put("url", getUrl());
            ret.put("img_url", getImgUrl());
            ret.put("time", getSortKey());
            ret.put("size", getSize());
            // With fromLocal, an empty localPath is first filled from url on this object itself.
            // The call therefore changes state, and later getLocalPath calls return the url.
            if(fromLocal) {
                if (TextUtils.isEmpty(getLocalPath())) {
                    setLocalPath(getUrl());
                }
                ret.put("local_path", getLocalPath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A video of a feed: url is the video, imgUrl its thumbnail, size "width*height", "time" its
     * length (sortKey), sourcePath the picked file and localPath the file prepared for upload or
     * downloaded.
     */
    public String getImgId() {
        return url;
    }

    public void setVideoUrl(String videoUrl) {
        this.url = videoUrl;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.imgUrl = thumbnailPath;
    }

    public void setImageSize(String imageSize) {
        this.size = imageSize;
    }

    public void setDuration(long duration) {
        setSortKey(duration);
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.sourcePath = localVideoPath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * setTagNums and setExtraInfo both overwrite localPath, the same field that setLocalPath and
     * the JSON "local_path" key use.
     */
    public void setTagNums(String tagNums) {
        setLocalPath(tagNums);
    }

    public void setExtraInfo(String extraInfo) {
        setLocalPath(extraInfo);
    }
}
