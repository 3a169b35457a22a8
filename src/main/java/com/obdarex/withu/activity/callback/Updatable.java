package com.obdarex.withu.activity.callback;

/**
 * Lets a caller ask the implementer to refresh what it shows.
 */
public interface Updatable {

    void refresh();
}
