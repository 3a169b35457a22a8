package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

//群成员列表
public class GroupMemberList extends ResponseEntity {
    private long groupId;
    private List<UserInfo> members;

    public GroupMemberList() {
        super(4098);
    }

    //获取群id
    public long getGroupId() {
        return groupId;
    }

    //设置群id
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    //获取群成员列表
    public List<UserInfo> getMembers() {
        // Shallow copy: adding or removing on the result leaves this event's list alone, but the
        // UserInfo objects are shared. Null stays null.
        return members == null ? null : new ArrayList<>(members);
    }

    //设置群成员列表
    public void setMembers(List<UserInfo> members) {
        // Keeps the caller's list, so a later change to it shows up in the next copy from
        // getMembers.
        this.members = members;
    }
}
