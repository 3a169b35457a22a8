/*
 * Maps long keys to lists of UserInfo under code 4138 and hands out the map through a getter that
 * creates it on demand.
 */
package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.UserInfo;

import java.util.ArrayList;

public class GroupMembersMapResponse extends ResponseEntity {

    private LongSparseArray<ArrayList<UserInfo>> map;

    public GroupMembersMapResponse() {
        super(4138);
    }

    /**
     * Creates an empty map on the first read, so getMap never returns null; after setMap(null),
     * the next call builds a fresh map.
     */
    public LongSparseArray<ArrayList<UserInfo>> getMap() {
        if (map == null) {
            map = new LongSparseArray<>();
        }
        return map;
    }

    public void setMap(LongSparseArray<ArrayList<UserInfo>> map) {
        this.map = map;
    }
}
