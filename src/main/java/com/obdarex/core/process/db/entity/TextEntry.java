package com.obdarex.core.process.db.entity;

/**
 * Text entry (type 1) of a feed message.
 */
public class TextEntry extends FeedEntry {
    private String text;

    public String getText() {
        return text;
    }
}
