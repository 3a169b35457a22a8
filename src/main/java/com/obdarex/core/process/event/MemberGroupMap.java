package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;

import java.util.List;

//成员与群映射
public class MemberGroupMap extends ResponseEntity {
    private List<UserInfo> members;
    /**
     * Maps long keys to groups, and a lookup on a missing key returns null. Both fields are
     * returned as they are held, not copied.
     */
    private LongSparseArray<GroupInfo> groupsById;

    public MemberGroupMap() {
        super(4126);
    }

    public List<UserInfo> getMembers() {
        return members;
    }

    public void setMembers(List<UserInfo> members) {
        this.members = members;
    }

    public LongSparseArray<GroupInfo> getGroupsById() {
        return groupsById;
    }

    public void setGroupsById(LongSparseArray<GroupInfo> groupsById) {
        this.groupsById = groupsById;
    }
}
