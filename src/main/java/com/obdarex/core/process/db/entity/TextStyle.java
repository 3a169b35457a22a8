/*
 * Describes a styled text piece of a feed item, with font size, colors, background image,
 * alignment and a local file path, serialized to JSON by toJson. It is built only empty, with type
 * 3. Only backImgUrl and localPath have setters in this class.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TextStyle extends FeedItem {
    /**
     * 内容
     */
    private String text;
    /**
     * 文字大小
     */
    private String fontSize;
    /**
     * 文字颜色
     */
    private String fontColor;
    /**
     * 文字背景颜色
     */
    private String backColor;
    /**
     * 文字背景图片
     */
    private String backImgUrl;
    /**
     * 横向对齐
     */
    private int align;
    /**
     * 纵向对齐
     */
    private int valign;

    /**
     * 本地路径
     */
    private String localPath;


    public TextStyle()
    {
        setType(3);
    }

    public String getText() {
        return text;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getBackColor() {
        return backColor;
    }

    public String getBackImgUrl() {
        return backImgUrl;
    }

    public void setBackImgUrl(String backImgUrl) {
        this.backImgUrl = backImgUrl;
    }

    public int getAlign() {
        return align;
    }

    public int getValign() {
        return valign;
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
            ret.put("text", getText());
            ret.put("font_size", getFontSize());
            ret.put("font_color", getFontColor());
            ret.put("back_color", getBackColor());
            ret.put("back_imgurl", getBackImgUrl());
            ret.put("align", getAlign());
            ret.put("valign", getValign());
            // With fromLocal, an empty localPath is first copied from backImgUrl on this object,
            // so the call also changes its state.
            if(fromLocal) {
                if (TextUtils.isEmpty(getLocalPath())) {
                    setLocalPath(getBackImgUrl());
                }
                ret.put("local_path", getLocalPath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
