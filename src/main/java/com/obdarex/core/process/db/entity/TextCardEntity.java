/*
 * Holds a text card's text and style in plain getter and setter pairs; no value is checked or
 * converted on the way in or out.
 */
package com.obdarex.core.process.db.entity;

import java.io.Serializable;

/**
 * A text card being made in MakeTextCardActivity: the text, its font size, colour and alignment, and
 * a background colour or image.
 */
public class TextCardEntity implements Serializable {
    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding or
     * removing a field makes cards serialized earlier unreadable.
     */
    private String content;
    /**
     * Font size and both colours are kept as strings, so their format is whatever the caller
     * stored.
     */
    private String fontSize;
    private String textColor;
    private int horizontalAlign;
    private int verticalAlign;
    /**
     * bgColor and bgImage can both be set; nothing here chooses which one the card uses.
     */
    private String bgColor;
    private String bgImage;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getHorizontalAlign() {
        return horizontalAlign;
    }

    public void setHorizontalAlign(int horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    public int getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }
}
