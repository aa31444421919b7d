/*
 * Creates ExecutorServices backed by a fixed-size ThreadPoolExecutor with an unbounded queue,
 * using the caller's thread factory.
 */
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class zas implements zaq {
    public zas(zar marker) {
    }

    @Override
    public final ExecutorService a(ThreadFactory threadFactory, int i) {
        // Returns a one-thread executor built by b.
        return b(1, threadFactory, 1);
    }

    @Override
    public final ExecutorService b(int i, ThreadFactory threadFactory, int i2) {
        // Core and maximum size are both i, so the pool never passes i threads and extra tasks
        // wait in the queue; idle threads, core ones included, exit after 60 seconds, and the
        // unconfigurable wrapper stops callers from casting back to resize it.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(i, i, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}
