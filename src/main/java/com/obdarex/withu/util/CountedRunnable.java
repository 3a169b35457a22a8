/*
 * Wraps a task so that SwitchingExecutor's activeCount is raised while the task runs and lowered
 * after it returns.
 */
package com.obdarex.withu.util;

class CountedRunnable implements Runnable {

    final AsyncTaskExecutor.SwitchingExecutor executor;
    final Runnable task;

    CountedRunnable(AsyncTaskExecutor.SwitchingExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        executor.adjustCount(true);
        task.run();
        executor.adjustCount(false);
    }
}
