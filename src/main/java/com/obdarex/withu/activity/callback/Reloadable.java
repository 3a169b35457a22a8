package com.obdarex.withu.activity.callback;

/**
 * Asks the implementer to reload its data.
 */
public interface Reloadable {

    void onRefresh();
}
