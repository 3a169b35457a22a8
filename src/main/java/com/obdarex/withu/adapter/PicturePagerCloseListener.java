package com.obdarex.withu.adapter;

import android.view.View;

class PicturePagerCloseListener implements View.OnClickListener {

    PicturePagerCloseListener(PicturePagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Each call is null-checked. The handler is hidden before onPhotoPicked runs.
     */
    public void onClick(View v) {
        if (adapter.photoHandler != null)
            adapter.photoHandler.setEditable(false);

        if (adapter.photoListener != null)
            adapter.photoListener.onPhotoPicked();
    }

    final PicturePagerAdapter adapter;
}
