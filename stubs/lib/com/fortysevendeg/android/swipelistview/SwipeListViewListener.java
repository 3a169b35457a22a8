/*
 * Stand-in for the swipe list library's listener (the library is served by no registry): what a
 * SwipeListView reports about its rows.
 */
package com.fortysevendeg.android.swipelistview;

public interface SwipeListViewListener {
    void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onClickFrontView(int position);
}
