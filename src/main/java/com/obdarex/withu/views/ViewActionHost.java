package com.obdarex.withu.views;

/**
 * A view's owner that takes the view's clicks (through OwnerClickListener).
 */
public interface ViewActionHost {
    void handleClick();
}
