/*
 * Response event carrying four lists (friends, otherFriends, groups and otherGroups), built with a
 * fixed code passed to ResponseEntity. Each getter hands back the stored list itself, so a
 * caller's changes show up in this event.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupApplyItem;
import com.obdarex.core.process.db.entity.GroupItem;

import java.util.List;

//好友和群同步
public class FriendGroupSync extends ResponseEntity {
    /**
     * friends and otherFriends hold GroupItem, groups and otherGroups hold GroupApplyItem.
     * Each is null until its own setter runs.
     */
    private List<GroupItem>  friends;
    private List<GroupApplyItem> groups;
    private List<GroupItem> otherFriends;
    private List<GroupApplyItem> otherGroups;

    public FriendGroupSync() {
        super(4139);
    }

    /**
     * Unlike GroupList.getGroups, this returns the held list rather than a copy, so adding or
     * removing here alters the event's friends.
     */
    public List<GroupItem> getFriends() {
        return friends;
    }

    public void setFriends(List<GroupItem> friends) {
        this.friends = friends;
    }

    public List<GroupApplyItem> getOtherGroups() {
        return otherGroups;
    }

    public void setOtherGroups(List<GroupApplyItem> otherGroups) {
        this.otherGroups = otherGroups;
    }

    public List<GroupItem> getOtherFriends() {
        return otherFriends;
    }

    public void setOtherFriends(List<GroupItem> otherFriends) {
        this.otherFriends = otherFriends;
    }

    public List<GroupApplyItem> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupApplyItem> groups) {
        this.groups = groups;
    }
}
