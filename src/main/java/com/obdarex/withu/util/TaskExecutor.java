/*
 * Gives the app one shared background executor. On API 11 and later it reuses AsyncTask's thread
 * pool when that pool is a ThreadPoolExecutor. Otherwise it builds a single-thread pool with a
 * queue of 10.
 */
package com.obdarex.withu.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    public static BlockingQueue<Runnable> workQueue;
    public static ThreadPoolExecutor executor;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor) {
            executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // The discard-oldest policy is set on AsyncTask's shared pool, so it also applies to
            // every other AsyncTask using that pool: when the pool is saturated, the oldest queued
            // task is dropped instead of throwing.
            executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
            workQueue = executor.getQueue();
        } else {
            workQueue = new LinkedBlockingQueue<Runnable>(10);
            LowVersionThreadFactory threadFactory = new LowVersionThreadFactory();
            // With one running task and 10 queued, the next submission drops the oldest queued
            // task to make room.
            executor = new ThreadPoolExecutor(1, 1, 5L,
                    TimeUnit.SECONDS, workQueue,
                    threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    @SuppressLint("NewApi")
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
