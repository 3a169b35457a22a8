/*
 * Sends a Runnable either to a shared SwitchingExecutor, which starts a new thread for each task,
 * or to TaskExecutor when async is false.
 */
package com.obdarex.withu.util;

import java.util.concurrent.Executor;

/**
 * 异步多任务并行执行器
 */
public abstract class AsyncTaskExecutor implements Runnable {

    private static final SwitchingExecutor switchingExecutor = new SwitchingExecutor();

    /**
     * 执行任务，async 为 true 时在新线程中执行
     */
    public static void execute(Runnable run, boolean async) {
        if (async) {
            switchingExecutor.execute(run);
        } else {
            TaskExecutor.execute(run);
        }
    }

    /**
     * 异步并行任务执行器
     */
    static class SwitchingExecutor implements Executor {

        /**
         * Shared by all uses and changed only through adjustCount. CountedRunnable calls
         * adjustCount around each task it runs directly; ThreadRunnable leaves the count alone.
         */
        public static int activeCount = 0;

        private SwitchingExecutor() {
        }

        synchronized void adjustCount(boolean add) {
            if (add) {
                activeCount++;
            } else {
                activeCount--;
            }
        }

        @Override
        public synchronized void execute(Runnable x) {
            // While the count is zero or above, each task gets its own new thread. A negative
            // count sends the task through TaskExecutor, wrapped in CountedRunnable.
            if (activeCount >= 0) {
                Thread thread = new Thread(new ThreadRunnable(this, x));
                thread.start();
            } else {
                runDirectly(new CountedRunnable(this, x));
            }
        }

        protected synchronized void runDirectly(Runnable r) {
            TaskExecutor.execute(r);
        }

    }
}
