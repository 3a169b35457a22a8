/*
 * A network fetcher for the Fresco pipeline that runs each fetch as a FetchTask on a fixed pool of
 * three threads, so at most three downloads run at once and the rest wait in the queue. Each
 * Future is tied to its request's producer context, so a pipeline cancellation can cancel the
 * task.
 */
package com.obdarex.withu.fresco;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolNetworkFetcher extends BaseNetworkFetcher<FetchState> {
    private final ExecutorService executor;

    public ThreadPoolNetworkFetcher() {
        this.executor = Executors.newFixedThreadPool(3);
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(FetchState fetchState, NetworkFetcher.Callback callback) {
        Future<?> future = this.executor.submit(new FetchTask(this, fetchState, callback));
        fetchState.getContext().addCallbacks(new FetchCancelCallbacks(this, future, callback));
    }
}
