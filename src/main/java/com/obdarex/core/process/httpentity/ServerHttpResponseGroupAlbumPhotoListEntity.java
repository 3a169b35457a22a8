/*
 * Parses the reply to a group album photo list request into a list of JyGroupAlbumPhoto objects.
 * The code comes from "c" and the message from "m", and the photos are read only when the code is
 * 0. Each object in "d"."list" is passed to the JyGroupAlbumPhoto constructor in array order. A
 * read or JSON failure is logged and sets the code to 1000, and photos keeps any entries added
 * before the failure.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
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
 * 圈子相册照片列表 http回复数据对象
 *
 */
public class ServerHttpResponseGroupAlbumPhotoListEntity extends ServerHttpResponseBaseEntity {
    private List<JyGroupAlbumPhoto> photos;

    public ServerHttpResponseGroupAlbumPhotoListEntity(int requestCode) {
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
            // A missing "list", or a "list" that is not an array, is skipped and photos stays null.
            if (dataObj != null && dataObj.opt("list") instanceof JSONArray) {
                JSONArray photosArray = dataObj.optJSONArray("list");

                // An empty array also leaves photos null, so getPhotos returns either null or a
                // list with at least one photo.
                if (photosArray != null && photosArray.length() > 0) {
                    photos = new ArrayList<>();
                    for (int j = 0; j < photosArray.length(); j++) {
                        // Each element must be a JSON object; otherwise getJSONObject throws, and
                        // the catch below sets the code to 1000.
                        JSONObject jo = photosArray.getJSONObject(j);
                        JyGroupAlbumPhoto photo = new JyGroupAlbumPhoto(jo);
                        photos.add(photo);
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

    public List<JyGroupAlbumPhoto> getPhotos() {
        return photos;
    }

}
