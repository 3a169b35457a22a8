package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.IdNamePair;

import java.util.List;

//群标签列表
public class GroupTagList extends ResponseEntity {
    private List<IdNamePair> tags;

    public GroupTagList() {
        super(4125);
    }

    /**
     * Returns the held list itself; null until setTags runs.
     */
    public List<IdNamePair> getTags() {
        return tags;
    }

    public void setTags(List<IdNamePair> tags) {
        this.tags = tags;
    }
}
