/*
 * Parses a notification reply into NewsComment objects. The code and message are stored in the
 * inherited result fields. When the code is 0, each element of the "list" array inside the "d"
 * object becomes a NewsComment, kept in server order for getNotifications.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.process.db.entity.NewsComment;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseWorldNotifyEntity extends ServerHttpResponseBaseEntity {

    /**
     * Stays null unless d.list is a non-empty array; a parse failure part way through keeps the
     * entries built so far.
     */
    private List<NewsComment> notifications;

    public ServerHttpResponseWorldNotifyEntity(int pageId) {
        super(pageId);
    }

    @Override
    public void parseHttpEntity(ResponseBody response) {
        try {
            String jsonstr = response.string();
            Logger.log(TAG, jsonstr);

            JSONObject jsonobj = new JSONObject(jsonstr);
            mResultCode = jsonobj.optInt("c");
            mResultMsg = JsonUtils.getString(jsonobj, "m");

            if (mResultCode == 0) {
                JSONObject res = jsonobj.optJSONObject("d");
                if (null != res) {
                    // The array key in this reply is "list", not "res" as in the feed replies.
                    JSONArray data = res.optJSONArray("list");
                    if (null != data && data.length() > 0) {
                        // The capacity is sized to the array, so for example 20 elements give an
                        // initial capacity of 20 and the list does not grow while it fills.
                        notifications = new ArrayList<>(data.length());
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            NewsComment notification = new NewsComment(object);

                            notifications.add(notification);
                        }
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

    public List<NewsComment> getNotifications() {
        return notifications;
    }
}
