/*
 * Response event for event id 61454 holding a list of Moment.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Moment;

import java.util.ArrayList;
import java.util.List;

public class EntityListResponse extends ResponseEntity {

    private List<Moment> entities;

    public List<Moment> getEntities() {
        // Builds a new list on each call, so callers may change it freely. A null list yields an
        // empty list, never null.
        return entities == null ? new ArrayList<Moment>() : new ArrayList<>(entities);
    }

    public void setEntities(List<Moment> entities) {
        this.entities = entities;
    }

    public EntityListResponse() {
        super(61454);
    }
}
