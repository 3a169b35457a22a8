/*
 * Dismisses the lucky dialog when its close view is clicked.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class LuckyDialogCloseClickListener implements View.OnClickListener {
    final LuckyDialogFragment fragment;

    LuckyDialogCloseClickListener(LuckyDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
