/*
 * Parses a card message from a JSON string into text fields, timestamps, a status, a template id
 * and a list of CardContent items. All parsing happens in the constructor. getSummary and getText
 * return the same fields as getBrief and getTitle.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class CardMessage {

    private String brief;
    private String title;
    private String url;
    private long updateTime;
    private int status;
    private long createTime;
    private int templateId;
    private List<CardContent> contents;

    public CardMessage(String jsonString) {
        // A null or empty string skips parsing and leaves every field at its default: null
        // strings, 0 numbers and a null contents list.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                brief = JsonUtils.getString(json, "brief");
                title = JsonUtils.getString(json, "title");
                url = JsonUtils.getString(json, "url");
                updateTime = json.optLong("updateTime");
                status = json.optInt("status");
                createTime = json.optLong("createTime");
                templateId = json.optInt("templateId");
                // The content list arrives under "cardMsgContentResults" and is read as a string,
                // which is then parsed again as a JSON array.
                String contentJson = JsonUtils.getString(json, "cardMsgContentResults");
                if (!TextUtils.isEmpty(contentJson)) {
                    // If this text is not a valid array, the JSONException is caught below, so the
                    // fields assigned above keep their values while contents stays null.
                    JSONArray contentJsonArray = new JSONArray(contentJson);
                    if (contentJsonArray != null && contentJsonArray.length() > 0) {
                        // contents is created only for a non-empty array; otherwise it stays null,
                        // so callers of getContents must check for null.
                        contents = new ArrayList<CardContent>();
                        for (int i = 0; i < contentJsonArray.length(); i++) {
                            JSONObject jsonObject = contentJsonArray.optJSONObject(i);
                            CardContent content = new CardContent(jsonObject);
                            contents.add(content);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<CardContent> getContents() {
        return contents;
    }

    public String getBrief() {
        return brief;
    }

    public String getSummary() {
        return brief;
    }

    public String getText() {
        return title;
    }
}
