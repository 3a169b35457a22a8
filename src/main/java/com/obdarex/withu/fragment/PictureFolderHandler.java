/*
 * Runs on the thread whose looper the handler uses. It reacts only to message 1, which
 * PictureFolderLoadTask sends after it fills fragment.folders. Any other message code is ignored.
 */
package com.obdarex.withu.fragment;

import android.os.Handler;
import android.os.Message;

import com.obdarex.withu.adapter.FolderAdapter;

/**
 * Shows the loaded folders once loading has finished (message 1).
 */
class PictureFolderHandler extends Handler {
    final PictureFolderFragment fragment;

    PictureFolderHandler(PictureFolderFragment f) {
        this.fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                fragment.dismissLoading();
                // A new adapter is built on every message 1 from the finished folder list, and it
                // replaces any earlier adapter.
                fragment.folderAdapter = new FolderAdapter(fragment.activity, fragment.folders, fragment.listView);
                fragment.listView.setAdapter(fragment.folderAdapter);
                break;
            default:
                break;
        }
    }
}
