package com.obdarex.withu.adapter;

import android.view.View;

class PicturePagerResetListener implements View.OnClickListener {

    PicturePagerResetListener(PicturePagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * This does the same as PicturePagerCloseListener: hide the handler, then call onPhotoPicked.
     */
    public void onClick(View v) {
        if (adapter.photoHandler != null)
            adapter.photoHandler.setEditable(false);

        if (adapter.photoListener != null)
            adapter.photoListener.onPhotoPicked();
    }

    final PicturePagerAdapter adapter;
}
