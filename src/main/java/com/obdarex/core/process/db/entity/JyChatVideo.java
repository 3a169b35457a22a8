package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The short video of a chat message (type 11). Its message content, and the t_album "content"
 * column, hold it as JSON: {"url": ...}.
 */
public class JyChatVideo implements Parcelable {
    private String url;

    /**
     * Content that is empty or not JSON leaves url null.
     */
    public JyChatVideo(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                url = JsonUtils.optString(new JSONObject(content), "url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JyChatVideo(Parcel source) {
        url = source.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String toContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The form stored in t_album; the constructor reads it back.
     */
    public String serialize() {
        return toContent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<JyChatVideo> CREATOR = new JyChatVideoCreator();
}
