/*
 * Holds one photo album parsed from a JSON object: owner uid, album id, title, photo total and a
 * list of preview entries. The JSON constructor fills every field and splits the comma-joined
 * preview string into separate list items. Only uid, album id and title have setters afterwards.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlbumInfo {
    /**
     * 用户ID
     */
    private long uid;
    /**
     * 相册ID
     */
    private long albumId;
    /**
     * 相册标题
     */
    private String title;
    /**
     * 相片数目
     */
    private int total;

    /**
     * 预览相片, 原数据用逗号分隔
     */
    private List<String> photoPreviews = new ArrayList<String>();
    /**
     * 相册建立时间
     */
    private long createTime;
    /**
     * 相册状态
     */
    private int status;

    public AlbumInfo(){}

    /**
     * Absent numeric keys read as 0 through optInt and optLong, so a partial object still builds
     * an album.
     */
    public AlbumInfo(JSONObject src){
        setUid(src.optLong("uid"));
        setAlbumId(src.optLong("album_id"));
        setTitle(JsonUtils.getString(src, "title"));
        total = src.optInt("total");
        status = src.optInt("status");

        String previewStr = JsonUtils.getString(src, "photo_preview");
        // String.split drops trailing empty pieces, so "a,b," yields the two previews "a" and "b".
        // Each piece is appended in order to the list, and getPhotoPreviews returns that same list
        // object.
        String[] previews = previewStr.split(",");
        if(previews.length > 0) {
            for (int i = 0; i < previews.length; i++) {
                photoPreviews.add(previews[i]);
            }
        }
        createTime = src.optLong("create_time");
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public List<String> getPhotoPreviews() {
        return photoPreviews;
    }
}
