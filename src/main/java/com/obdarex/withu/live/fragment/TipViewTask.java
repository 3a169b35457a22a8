/*
 * Runnable that shows or hides the cover fragment's tip layout according to visible, inflating the
 * layout from its stub on the first show.
 */
package com.obdarex.withu.live.fragment;

import android.view.View;
import android.view.ViewStub;

import com.obdarex.withu.R;

class TipViewTask implements Runnable {
    final LiveCoverBaseFragment fragment;
    final boolean visible;

    TipViewTask(LiveCoverBaseFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            // The tip layout is inflated lazily on first show
            if (fragment.tipLayout == null) {
                // A ViewStub can be inflated only once, so this branch relies on tipLayout staying
                // set after the first show.
                final ViewStub vs = (ViewStub) fragment.findView(R.id.tishi_vb);
                vs.inflate();
                fragment.tipLayout = fragment.findView(R.id.tishi_layout);
            }
            fragment.tipLayout.setVisibility(View.VISIBLE);
        } else {
            // Hiding before the first show does nothing, since the layout was never inflated.
            if (fragment.tipLayout != null) {
                fragment.tipLayout.setVisibility(View.GONE);
            }
        }
    }
}
