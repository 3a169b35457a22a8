/*
 * Stand-in for the swipe list library's BaseSwipeListViewListener (the library is served by no
 * registry): a SwipeListViewListener that ignores every report, to be overridden in part.
 */
package com.fortysevendeg.android.swipelistview;

public class BaseSwipeListViewListener implements SwipeListViewListener {
    @Override
    public void onOpened(int position, boolean toRight) {
    }

    @Override
    public void onClosed(int position, boolean fromRight) {
    }

    @Override
    public void onClickFrontView(int position) {
    }
}
