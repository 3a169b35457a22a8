/*
 * Limit listener on the comment box; only onFull acts, the other callbacks do nothing.
 */
package com.obdarex.withu.live.chat;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.withu.views.JyCustomLimitEditText;

class InputChangeListener implements JyCustomLimitEditText.LimitListener {
    final CommentInputPresenter owner;

    InputChangeListener(CommentInputPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onTextChanged(CharSequence s) {

    }

    @Override
    public void onFull() {
        // Empty text hides the clear button and unselects the close button; any text shows the
        // clear button and selects the close button.
        if (TextUtils.isEmpty(owner.editText.getText().toString())) {
            owner.clearButton.setVisibility(View.GONE);
            owner.closeButton.setSelected(false);
        } else {
            owner.clearButton.setVisibility(View.VISIBLE);
            owner.closeButton.setSelected(true);
        }
    }
}
