package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyGroupApplyItem;
import com.obdarex.core.process.db.entity.JyGroupItem;

import java.util.List;

//好友和群列表
public class FriendsAndGroups extends ResponseEntity {
    /**
     * friends holds JyGroupItem entries while groups holds JyGroupApplyItem, so the two lists have
     * different element types.
     */
    private List<JyGroupItem> friends;
    private List<JyGroupApplyItem> groups;

    public FriendsAndGroups() {
        super(4114);
    }

    /**
     * Getters return the stored lists themselves, so a caller's edits change this event.
     */
    public List<JyGroupItem> getFriends() {
        return friends;
    }

    public void setFriends(List<JyGroupItem> friends) {
        this.friends = friends;
    }

    public List<JyGroupApplyItem> getGroups() {
        return groups;
    }

    public void setGroups(List<JyGroupApplyItem> groups) {
        this.groups = groups;
    }
}
