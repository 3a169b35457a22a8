package com.obdarex.core.process.db.entity;

import java.io.Serializable;

/**
 * One option of a vote: its id, its text and its index in the option list.
 */
public class VoteOptionEntity implements Serializable {
    private long id;
    private String content;
    private int index;

    public VoteOptionEntity(long id, String content) {
        this.id = id;
        this.content = content;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
