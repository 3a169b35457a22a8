/*
 * Holds a feed piece combining text and an image url, built empty with type 9 or from the JSON
 * keys type, text and img_url.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class TextImageMessage extends FeedItem{
    private String text;
    private String imgUrl;

    public TextImageMessage(){
        setType(9);
    }

    /**
     * The type comes from the source rather than defaulting to 9.
     */
    public TextImageMessage(JSONObject source) {
        setType(source.optInt("type"));
        setText(JsonUtils.getString(source, "text"));
        setImgUrl(JsonUtils.getString(source, "img_url"));
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
