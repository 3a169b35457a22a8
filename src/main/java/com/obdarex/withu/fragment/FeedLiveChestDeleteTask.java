/*
 * Applies a delete response to the live-chest list. On result code 0 it removes every entry whose
 * live id matches the deleted id, resets the adapter and shows a success toast; any other code
 * only shows a failure toast.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.event.IdValue;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

class FeedLiveChestDeleteTask implements Runnable {
    final ResponseEntity result;
    final FeedLiveChestFragment fragment;

    FeedLiveChestDeleteTask(final FeedLiveChestFragment fragment, final ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.dismissLoading();
        if (result.getResultCode() == 0) {
            // A success result must be an IdValue that carries the deleted live id; any other type
            // throws at this cast.
            long deleteId = ((IdValue) result).getId();
            for (int i = 0; i < fragment.chests.size(); i++) {
                if (deleteId == fragment.chests.get(i).getLiveId()) {
                    fragment.chests.remove(i);
                    // Steps back after a removal so the element that shifted into slot i is
                    // checked as well; for example, ids [5,5,7] with 5 deleted leave [7].
                    i--;
                }
            }
            fragment.chestAdapter.setItems(fragment.chests);
            ToastUtils.show(R.string.live_delete_succ);
        } else {
            ToastUtils.show(R.string.live_delete_failed);
        }
    }
}
