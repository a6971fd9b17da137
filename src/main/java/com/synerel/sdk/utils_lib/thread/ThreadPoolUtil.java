package com.synerel.sdk.utils_lib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads: a shared pool, and one sequence thread that runs its tasks in order. */
public class ThreadPoolUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ExecutorService SEQUENCE = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void runOnSequenceThread(Runnable task) {
        SEQUENCE.execute(task);
    }
}
