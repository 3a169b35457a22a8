/*
 * Carries a list of name strings under code 36869; getNames returns that list as set, or null
 * before it is set.
 */
package com.obdarex.core.process.event;

import java.util.List;

public class NameListResponse extends ResponseEntity {
    private List<String> names;

    public NameListResponse() {
        super(36869);
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
