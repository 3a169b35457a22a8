/*
 * Registered on a producer context, so that a cancellation request from the image pipeline cancels
 * the matching submitted fetch task.
 */
package com.obdarex.withu.fresco;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.util.concurrent.Future;

class FetchCancelCallbacks extends BaseProducerContextCallbacks {
    final NetworkFetcher.Callback callback;
    final ThreadPoolNetworkFetcher fetcher;
    final Future future;

    FetchCancelCallbacks(ThreadPoolNetworkFetcher fetcher2,
                         Future task, NetworkFetcher.Callback fetchCallback) {
        this.fetcher = fetcher2;
        this.future = task;
        this.callback = fetchCallback;
    }

    @Override
    public void onCancellationRequested() {
        // cancel(false) does not interrupt a task that is already running. onCancellation is
        // reported only when cancel returns true, that is, when the task had not yet completed or
        // been cancelled.
        if (this.future.cancel(false)) {
            this.callback.onCancellation();
        }
    }
}
