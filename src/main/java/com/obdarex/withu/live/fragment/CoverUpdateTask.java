/*
 * Runnable posted by CoverRecordListener. When the member records contain the fragment's userId,
 * it stores that user as liveInfo and binds it to the fragment's views.
 */
package com.obdarex.withu.live.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.UserInfo;

class CoverUpdateTask implements Runnable {
    final CoverRecordListener listener;
    final LongSparseArray records;

    CoverUpdateTask(CoverRecordListener listener, LongSparseArray records) {
        this.listener = listener;
        this.records = records;
    }

    @Override
    public void run() {
        // Null records or a missing id leave liveInfo and the views unchanged.
        if (records != null && records.indexOfKey(listener.fragment.userId) > -1) {
            listener.fragment.liveInfo = (UserInfo) records.get(listener.fragment.userId);
            listener.fragment.bindLiveInfo(listener.fragment.liveInfo);
        }
    }
}
