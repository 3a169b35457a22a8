/*
 * Parses the reply to a group album list request into a group id and a list of AlbumInfo objects.
 * The code comes from "c" and the message from "m", and parsing stops unless the code is 0. Each
 * object in "d"."list" is passed to the AlbumInfo constructor in array order. A read or JSON
 * failure is logged and sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.AlbumInfo;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子相册列表 http回复数据对象
 *
 */
public class ServerHttpResponseGroupAlbumListEntity extends ServerHttpResponseBaseEntity {
    private long                    groupId;
    private List<AlbumInfo> albums;

    public ServerHttpResponseGroupAlbumListEntity(int requestCode) {
        super(requestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody body) {
        try {
            String json = body.string();
            Logger.log(TAG, json);
            
            JSONObject object = new JSONObject(json);
            mResultCode = object.optInt("c");
            mResultMsg = JsonUtils.getString(object, "m");
            if (mResultCode != 0) {
                return;
            }
            
            JSONObject dataObj = object.optJSONObject("d");
            if (dataObj != null) {
                groupId = dataObj.optLong("gid");

                // The albums come from "list", not from "res" as in the feed replies; a missing or
                // empty list leaves albums null.
                JSONArray albumsArray = dataObj.optJSONArray("list");
                if (albumsArray != null && albumsArray.length() > 0) {
                    albums = new ArrayList<>();
                    for (int j = 0; j < albumsArray.length(); j++) {
                        // An element that is not an object makes getJSONObject throw, so the code
                        // becomes 1000 and albums keeps only the entries before it.
                        JSONObject jo = albumsArray.getJSONObject(j);
                        AlbumInfo albumInfo = new AlbumInfo(jo);
                        albums.add(albumInfo);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public long getGroupId() {
        return groupId;
    }

    public List<AlbumInfo> getAlbums() {
        return albums;
    }
}
