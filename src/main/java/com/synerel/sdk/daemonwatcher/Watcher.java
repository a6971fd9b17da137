/*
 * Loads the daemon-watcher native library once, when the class is initialized, and exposes its
 * entry points. createDaemonWatcher passes the app uid, package name, a service name and the SDK
 * level to the native createServiceWatcher, but only if the library loaded.
 */
package com.synerel.sdk.daemonwatcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class Watcher {

    private static boolean sSupport = true;

    static {
        try {
            System.loadLibrary("daemon-watcher");
        } catch (Throwable e) {
            e.printStackTrace();
            // Load failure only clears the flag, so createDaemonWatcher becomes a no-op instead of
            // calling an unlinked native method.
            sSupport = false;
        }
    }

    public static void createDaemonWatcher(Context context, String serviceName) {
        if (sSupport) {
            createServiceWatcher(getUid(context), context.getPackageName(), serviceName, Build.VERSION.SDK_INT);
        }
    }

    public static native int createServiceWatcher(String uid, String packageName, String serviceName, int osVersion);

    public static native int monitorUninstall(String uid, String packageName);

    /**
     * Returns the uid as a decimal string, or an empty string if the package lookup throws.
     */
    public static String getUid(Context context) {
        PackageManager pm = context.getPackageManager();
        String uid = "";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            uid = String.valueOf(ai.uid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }
}
