package com.synerel.sdk.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.androidquery.util.AQUtility;

/**
 * The SDK's application: keeps the application context and a main-thread handler for code that
 * has neither at hand.
 */
public class BaseApplication extends Application {
    private static Application sContext;
    private static Handler sHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        sHandler = new Handler(Looper.getMainLooper());
        AQUtility.setContext(this);
    }

    public static Application getAppContext() {
        return sContext;
    }

    public static Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}
