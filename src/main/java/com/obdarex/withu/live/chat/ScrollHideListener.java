/*
 * Hides the chat list's first row whenever it has scrolled partly above the list's top edge,
 * checked on every scroll callback.
 */
package com.obdarex.withu.live.chat;

import android.view.View;
import android.widget.AbsListView;

class ScrollHideListener implements AbsListView.OnScrollListener {
    final ChatListPresenter owner;

    ScrollHideListener(ChatListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        View childView = owner.listView.getChildAt(0);
        if (null != childView) {
            // A negative top means the row is clipped; it is set GONE, not just invisible, so it
            // stops taking space.
            if (childView.getTop() < 0) {
                childView.setVisibility(View.GONE);
            }
        }
    }
}
