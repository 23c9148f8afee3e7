/*
 * Process-wide executor, created eagerly as a singleton. executeTask hands runnables to a fixed
 * pool sized at twenty threads per available processor, for example 80 on four cores, and further
 * tasks wait in its queue.
 */
package com.telvebex.commonandroidlib.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    private ThreadPoolUtil() {
        service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 20);
    }

    private static final ThreadPoolUtil manager = new ThreadPoolUtil();

    public static ThreadPoolUtil getInstance() {
        return manager;
    }

    private ExecutorService service;

    public void executeTask(Runnable runnable) {
        service.execute(runnable);
    }
}
