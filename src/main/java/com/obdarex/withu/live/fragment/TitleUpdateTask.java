/*
 * Runnable that puts a title into the fragment's title view, hides the view for a null or empty
 * title, and does nothing while the view is absent.
 */
package com.obdarex.withu.live.fragment;

import android.text.TextUtils;
import android.view.View;

class TitleUpdateTask implements Runnable {
    final LiveCoverBaseFragment fragment;
    final String title;

    TitleUpdateTask(LiveCoverBaseFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void run() {
        if (this.fragment.titleView != null) {
            if (TextUtils.isEmpty(this.title)) {
                this.fragment.titleView.setVisibility(View.GONE);
            } else {
                this.fragment.titleView.setText(this.title);
                // Only GONE is switched to VISIBLE, so a view that is INVISIBLE stays hidden even
                // after its text changes.
                if (this.fragment.titleView.getVisibility() == View.GONE) {
                    this.fragment.titleView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
