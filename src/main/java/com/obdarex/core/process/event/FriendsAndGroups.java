package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupApplyItem;
import com.obdarex.core.process.db.entity.GroupItem;

import java.util.List;

//好友和群列表
public class FriendsAndGroups extends ResponseEntity {
    /**
     * friends holds GroupItem entries while groups holds GroupApplyItem, so the two lists have
     * different element types.
     */
    private List<GroupItem> friends;
    private List<GroupApplyItem> groups;

    public FriendsAndGroups() {
        super(4114);
    }

    /**
     * Getters return the stored lists themselves, so a caller's edits change this event.
     */
    public List<GroupItem> getFriends() {
        return friends;
    }

    public void setFriends(List<GroupItem> friends) {
        this.friends = friends;
    }

    public List<GroupApplyItem> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupApplyItem> groups) {
        this.groups = groups;
    }
}
