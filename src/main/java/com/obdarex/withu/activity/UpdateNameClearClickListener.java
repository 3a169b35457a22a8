/*
 * Empties UpdateNameActivity's name input when the clear button is clicked, by setting its text to
 * an empty string.
 */
package com.obdarex.withu.activity;

import android.view.View;

class UpdateNameClearClickListener implements View.OnClickListener {

    final UpdateNameActivity activity;

    UpdateNameClearClickListener(UpdateNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.inputEdit.setText("");
    }
}
