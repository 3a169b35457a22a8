/*
 * Thread factory for TaskExecutor's fallback pool; every thread it creates is named
 * "thread_low_version".
 */
package com.obdarex.withu.util;

import java.util.concurrent.ThreadFactory;

final class LowVersionThreadFactory implements ThreadFactory {
    public LowVersionThreadFactory() {
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "thread_low_version");
    }
}
