package com.vellanor.android.stsclibrary.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One background thread for all tracking work. Tasks run one at a time in the order they were
 * submitted, which the end-then-begin page records and the flush rely on. The thread is a daemon,
 * so it never keeps a JVM alive.
 */
public class Executor {

    private static Executor executor;

    private final ExecutorService service = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Stsc");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized Executor getInstance() {
        if (executor == null) {
            executor = new Executor();
        }
        return executor;
    }

    public void executorService(Runnable runnable) {
        service.execute(runnable);
    }
}
