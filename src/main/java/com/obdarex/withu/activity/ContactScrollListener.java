/*
 * Keeps the floating section header of ContactActivity in step with the list. On each scroll it
 * shows the sort key of the section under the top row. When the next section's first row sits
 * directly below that row, it slides the header up so the next section appears to push it off.
 */
package com.obdarex.withu.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obdarex.withu.contact.PhoneContact;

/**
 * Scroll listener that updates the sticky header in the contact list.
 */
class ContactScrollListener implements AbsListView.OnScrollListener {

    private final ContactActivity activity;

    ContactScrollListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing happens while the contact list is null or empty, and lastPosition is left
        // unchanged.
        if (activity.contacts != null && activity.contacts.size() != 0) {
            int section = activity.getSectionForPosition(firstVisibleItem);
            int nextSection = activity.getSectionForPosition(firstVisibleItem + 1);
            int nextSecPosition = activity.getPositionForSection(nextSection);

            // The header text and margin are reset only when the top row has changed since the
            // last call, so the layout params are not rewritten on every scroll callback.
            if (firstVisibleItem != activity.lastPosition) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.titleBarLayout.getLayoutParams();
                params.topMargin = 0;
                activity.titleBarLayout.setLayoutParams(params);
                int position = activity.getPositionForSection(section);
                PhoneContact item = activity.contacts.get(position);
                activity.catalogText.setText(item.getSortKey());
            }

            // Example: a header height of 40 and a top-row bottom of 25 give topMargin -15,
            // shifting the header 15 pixels up; once bottom reaches 40 the margin goes back to 0.
            if (nextSecPosition == firstVisibleItem + 1) {
                View firstChild = view.getChildAt(0);
                if (firstChild != null) {
                    int titleHeight = activity.titleBarLayout.getHeight();
                    int bottom = firstChild.getBottom();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.titleBarLayout.getLayoutParams();
                    if (bottom < titleHeight) {
                        float pushedDistance = bottom - titleHeight;
                        params.topMargin = (int) pushedDistance;
                        activity.titleBarLayout.setLayoutParams(params);
                    } else if (params.topMargin != 0) {
                        params.topMargin = 0;
                        activity.titleBarLayout.setLayoutParams(params);
                    }
                }
            }

            activity.lastPosition = firstVisibleItem;
        }
    }
}
