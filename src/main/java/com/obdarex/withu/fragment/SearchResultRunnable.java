/*
 * Applies a search response on the UI thread. Only item list responses are handled, and each one
 * first ends the loading state. An error toasts the server message and leaves the previous results
 * and views untouched.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.core.process.event.ItemListResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.util.ToastUtils;

class SearchResultRunnable implements Runnable {
    final WorldSearchFragment fragment;
    final ResponseEntity result;
    
    SearchResultRunnable(WorldSearchFragment fragment, ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }
    
    @Override
    public void run() {
        if (result instanceof ItemListResponse) {
            fragment.dismissLoading();
            // Any nonzero code counts as a failure; only zero reaches the result branch.
            if (result.getResultCode() != 0) {
                ToastUtils.show(result.getResultMsg());
            } else {
                ItemListResponse response = (ItemListResponse) result;
                fragment.results = response.getItems();
                // A non-empty list shows the result list and hides the empty view; a null or empty
                // list does the reverse.
                if (fragment.results != null && fragment.results.size() > 0) {
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.resultListView.setVisibility(View.VISIBLE);
                } else {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.resultListView.setVisibility(View.GONE);
                }
                // The adapter is notified in both cases, after results has been reassigned.
                fragment.resultAdapter.notifyDataSetChanged();
            }
        }
    }
}
