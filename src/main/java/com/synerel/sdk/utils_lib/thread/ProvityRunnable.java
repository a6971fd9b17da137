package com.synerel.sdk.utils_lib.thread;

import android.util.Log;

/** A task for ThreadPoolUtil: its job runs, and what it throws is logged instead of killing the worker. */
public abstract class ProvityRunnable implements Runnable {

    public abstract void job();

    @Override
    public final void run() {
        try {
            job();
        } catch (Throwable e) {
            Log.e("ProvityRunnable", "job failed", e);
        }
    }
}
