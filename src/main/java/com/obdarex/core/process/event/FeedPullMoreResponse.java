/*
 * Carries one batch of Moment items under code 61443, together with the id of the list they belong
 * to and a cursor value.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.List;

public class FeedPullMoreResponse extends ResponseEntity {
    private long listId;
    private List<Moment> messages;
    private long nextCursor;

    public FeedPullMoreResponse() {
        super(61443);
    }

    public long getListId() {
        return listId;
    }

    public void setListId(long listId2) {
        listId = listId2;
    }

    public List<Moment> getMessages() {
        return messages;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up through
     * getMessages.
     */
    public void setMessages(List<Moment> messages1) {
        messages = messages1;
    }

    /**
     * Reads 0 if never set. The messages list is null until setMessages and is returned without
     * copying.
     */
    public long getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(long next) {
        nextCursor = next;
    }
}
