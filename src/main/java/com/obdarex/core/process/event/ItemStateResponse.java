/*
 * Response event for event id 61464 pairing an item id with an int state. Both read 0 until set.
 */
package com.obdarex.core.process.event;

public class ItemStateResponse extends ResponseEntity {
    private long itemId;
    private int state;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId2) {
        itemId = itemId2;
    }

    public int getState() {
        return state;
    }

    public void setState(int state2) {
        state = state2;
    }

    public ItemStateResponse() {
        super(61464);
    }
}
