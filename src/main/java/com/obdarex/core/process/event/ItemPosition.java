/*
 * Response event pairing one LiveInfo item with an int position. The position is 0 and the item
 * null until set, so an unset position reads the same as a set 0.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.LiveInfo;

//直播列表项位置
public class ItemPosition extends ResponseEntity {
    private LiveInfo item;
    private int position;

    public ItemPosition() {
        super(1114127);
    }

    public LiveInfo getItem() {
        return item;
    }

    public void setItem(LiveInfo item) {
        this.item = item;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
