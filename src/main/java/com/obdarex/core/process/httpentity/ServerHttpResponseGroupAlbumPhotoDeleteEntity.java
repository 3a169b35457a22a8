/*
 * Parses the reply to a group album photo delete request into an array of photo ids. After the
 * usual envelope check on "c" and "m", the "photo_id" array inside "d" is copied element by
 * element into a long array. A read or JSON failure is logged and sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子相册照片删除 http回复数据对象
 *
 */
public class ServerHttpResponseGroupAlbumPhotoDeleteEntity extends ServerHttpResponseBaseEntity {
    private long[]                photoIds;

    public ServerHttpResponseGroupAlbumPhotoDeleteEntity(int requestCode) {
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
                JSONArray photoIdsArrays = dataObj.optJSONArray("photo_id");
                // photoIds stays null, not a zero-length array, when "photo_id" is missing, is not
                // an array, or is empty.
                if (photoIdsArrays != null && photoIdsArrays.length() > 0) {
                    // The array is sized to the JSON array, so each id keeps its position, and
                    // optLong turns a non-numeric element into 0: [5,"x"] becomes {5, 0}.
                    photoIds = new long[photoIdsArrays.length()];
                    for (int i = 0; i < photoIdsArrays.length(); i++) {
                        photoIds[i] = photoIdsArrays.optLong(i);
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

    public long[] getPhotoIds() {
        return photoIds;
    }
}
