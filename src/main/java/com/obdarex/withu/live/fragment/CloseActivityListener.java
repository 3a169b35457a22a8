/*
 * Dialog button handler that cancels the dialog and then finishes the activity hosting the play
 * fragment.
 */
package com.obdarex.withu.live.fragment;

import android.content.DialogInterface;

class CloseActivityListener implements DialogInterface.OnClickListener {
    final LivePlayFragment fragment;

    CloseActivityListener(LivePlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.hostActivity.finish();
    }
}
