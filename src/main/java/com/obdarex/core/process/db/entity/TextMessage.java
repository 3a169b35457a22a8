/*
 * Holds a plain text piece of a feed item and converts it to and from JSON, where the text sits
 * under the "cont" key. index and checked are in-memory list state with defaults 0 and false, and
 * they are never serialized.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends FeedItem {
    /**
     * 内容
     */
    private String content;
    private int index = 0;
    private boolean checked = false;

    public TextMessage(){
        setType(1);
    }

    public TextMessage(JSONObject source) {
        setType(source.optInt("type"));
        setContent(JsonUtils.getString(source, "cont"));
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public JSONObject toJson(boolean fromLocal) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("type", getType());
            ret.put("cont", getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getMessageType() {
        return getType();
    }
}
