package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyGroupApplyItem;
import com.obdarex.core.process.db.entity.JyGroupItem;

import java.util.List;

//好友和群同步
public class FriendGroupSync extends ResponseEntity {
    /**
     * friends and otherFriends hold JyGroupItem, groups and otherGroups hold JyGroupApplyItem.
     * Each is null until its own setter runs.
     */
    private List<JyGroupItem>  friends;
    private List<JyGroupApplyItem> groups;
    private List<JyGroupItem> otherFriends;
    private List<JyGroupApplyItem> otherGroups;

    public FriendGroupSync() {
        super(4139);
    }

    /**
     * Every getter returns the stored list itself rather than a copy.
     */
    public List<JyGroupItem> getFriends() {
        return friends;
    }

    public void setFriends(List<JyGroupItem> friends) {
        this.friends = friends;
    }

    public List<JyGroupApplyItem> getOtherGroups() {
        return otherGroups;
    }

    public void setOtherGroups(List<JyGroupApplyItem> otherGroups) {
        this.otherGroups = otherGroups;
    }

    public List<JyGroupItem> getOtherFriends() {
        return otherFriends;
    }

    public void setOtherFriends(List<JyGroupItem> otherFriends) {
        this.otherFriends = otherFriends;
    }

    public List<JyGroupApplyItem> getGroups() {
        return groups;
    }

    public void setGroups(List<JyGroupApplyItem> groups) {
        this.groups = groups;
    }
}
