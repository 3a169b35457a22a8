/*
 * Finishes the fragment's activity on any click, with no double-click check.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class FollowBackClickListener implements View.OnClickListener {
    final WorldFollowFragment fragment;
    
    FollowBackClickListener(WorldFollowFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        fragment.activity.finish();
    }
}
