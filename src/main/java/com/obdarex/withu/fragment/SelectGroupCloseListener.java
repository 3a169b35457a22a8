package com.obdarex.withu.fragment;

import android.view.View;

/**
 * Finishes the activity when the close button is clicked.
 */
class SelectGroupCloseListener implements View.OnClickListener {
    final SelectGroupFragment fragment;

    SelectGroupCloseListener(SelectGroupFragment f) {
        this.fragment = f;
    }

    /**
     * Closes the whole activity, not just this fragment, without asking for confirmation.
     */
    @Override
    public void onClick(View view) {
        fragment.activity.finish();
    }
}
