package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

//相册列表
public class GroupList extends ResponseEntity {
    private List<GroupInfo> groups;

    public GroupList() {
        super(4097);
    }

    //获取相册信息列表
    public List<GroupInfo> getGroups() {
        // Returns a shallow copy, so callers can add or remove without touching the stored list,
        // but the GroupInfo elements are shared. Null stays null.
        return groups == null ? null : new ArrayList<>(groups);
    }

    //设置相册信息列表
    public void setGroups(List<GroupInfo> groups) {
        // Stores the list as given, so caller edits after this call are still seen.
        this.groups = groups;
    }
}
