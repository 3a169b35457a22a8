/*
 * On click, calls removeHistory on the search history singleton with an empty argument, then
 * refreshes the record adapter so its list is read again.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.album.WorldSearchHistoryHelper;

class SearchRecordClearListener implements View.OnClickListener {
    final WorldSearchRecodeFragment fragment;
    
    SearchRecordClearListener(WorldSearchRecodeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        WorldSearchHistoryHelper.getInstance().removeHistory("");
        fragment.recordAdapter.refresh();
    }
}
