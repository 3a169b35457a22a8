/*
 * Handles a hot-word response for the search record screen. A nonzero result code shows the server
 * message as a toast. A success with at least one name fills the hot words view.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.event.NameListResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.util.ToastUtils;

import java.util.List;

class SearchRecordResultRunnable implements Runnable {
    final WorldSearchRecodeFragment fragment;
    final ResponseEntity result;
    
    SearchRecordResultRunnable(WorldSearchRecodeFragment fragment, ResponseEntity result) {
        this.fragment = fragment;
        this.result = result;
    }
    
    @Override
    public void run() {
        // Other response types are ignored, and so is a successful but null or empty name list,
        // which leaves the previous words in place.
        if (result instanceof NameListResponse) {
            if (result.getResultCode() != 0) {
                ToastUtils.show(result.getResultMsg());
            } else {
                NameListResponse names = (NameListResponse) result;
                List<String> words = names.getNames();
                if (words != null && words.size() > 0) {
                    fragment.hotWordsView.setWords(words);
                }
            }
        }
    }
}
