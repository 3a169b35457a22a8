/*
 * Reacts only when the limited edit text reports it is full, by asking the publish screen to
 * update its send state; text changes and empty text trigger nothing.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.views.JyCustomLimitEditText;

class LimitEditTextListener implements JyCustomLimitEditText.TextLimitListener {
    final FeedPublishActivity activity;

    LimitEditTextListener(FeedPublishActivity feedPublishActivity) {
        this.activity = feedPublishActivity;
    }

    @Override
    public void onTextChanged(CharSequence sequence) {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onFull() {
        this.activity.updateSendState();
    }
}
