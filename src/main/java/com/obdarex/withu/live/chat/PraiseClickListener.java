/*
 * Default click handler for the praise view: while the presenter is enabled, each click counts one
 * praise and adds its icon.
 */
package com.obdarex.withu.live.chat;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
    final PraisePresenter owner;

    PraiseClickListener(PraisePresenter owner) {
        this.owner = owner;
    }

    /**
     * give a praise when click
     */
    @Override
    public void onClick(final View v) {
        if (owner.enabled) {
            owner.praise(true);
        }
    }
}
