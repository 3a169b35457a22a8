/*
 * Reacts to the length limit of an ApplyGroupActivity text field; only reaching the limit has any
 * effect.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.views.JyCustomLimitEditText;

class ApplyGroupTextListener implements JyCustomLimitEditText.LimitListener {

    final ApplyGroupActivity activity;

    ApplyGroupTextListener(ApplyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence) {

    }

    @Override
    public void onFull() {
        // At the limit, every role selection is cleared, the list is redrawn and the submit state
        // is recomputed, so that state matches the cleared roles.
        activity.roleAdapter.deselectAll();
        activity.roleAdapter.notifyDataSetChanged();
        activity.refreshSubmitState();
    }

    @Override
    public void onEmpty() {

    }
}
