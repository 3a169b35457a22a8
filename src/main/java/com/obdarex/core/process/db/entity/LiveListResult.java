/*
 * BaseResult carrying a list of NewsLiveEntry; the constructor keeps the caller's list reference,
 * not a copy.
 */
package com.obdarex.core.process.db.entity;

import java.util.List;

public class LiveListResult extends BaseResult {

    private List<NewsLiveEntry> items;

    public LiveListResult(final List<NewsLiveEntry> items) {
        this.items = items;
    }

    public List<NewsLiveEntry> getItems() {
        return items;
    }
}
