/*
 * Holds a vote as a Serializable bean of plain fields, each written and read through its own
 * accessor with no checks between them. Serializing the whole object works because ArrayList and
 * VoteOptionEntity are both Serializable.
 */
package com.obdarex.core.process.db.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A vote being made in MakeVoteActivity: the theme, its options, the allow-add-option, anonymous and
 * multi-select flags (1 on) and the end time.
 */
public class VoteEntity implements Serializable {
    private int type;
    private String content;
    /**
     * Null until setOptions runs. getOptions returns this same list, so a caller's edits change
     * the vote.
     */
    private ArrayList<VoteOptionEntity> options;
    /**
     * These three flags are stored as given, and nothing here limits them to 0 or 1.
     */
    private int allowAddItem;
    private int anonymous;
    private int multiSelect;
    /**
     * Reads 0 if never set, and no unit or range is enforced.
     */
    private long endTime;

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<VoteOptionEntity> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<VoteOptionEntity> options) {
        this.options = options;
    }

    public int getAllowAddItem() {
        return allowAddItem;
    }

    public void setAllowAddItem(int allowAddItem) {
        this.allowAddItem = allowAddItem;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public int getMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(int multiSelect) {
        this.multiSelect = multiSelect;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
