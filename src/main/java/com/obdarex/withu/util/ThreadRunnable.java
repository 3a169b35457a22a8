/*
 * Runs a task on the new thread that SwitchingExecutor starts, leaving activeCount alone, unlike
 * CountedRunnable.
 */
package com.obdarex.withu.util;

class ThreadRunnable implements Runnable {
    final AsyncTaskExecutor.SwitchingExecutor executor;
    final Runnable task;

    ThreadRunnable(AsyncTaskExecutor.SwitchingExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        this.task.run();
    }
}
