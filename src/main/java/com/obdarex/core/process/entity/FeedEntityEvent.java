package com.obdarex.core.process.entity;

import com.obdarex.core.process.event.ResponseEntity;

/**
 * The detail of one feed opened from the calendar, event 61455.
 */
public class FeedEntityEvent extends ResponseEntity {
    public FeedEntityEvent() {
        super(61455);
    }
}
