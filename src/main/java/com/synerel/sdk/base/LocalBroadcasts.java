/*
 * Sends and receives app-internal intents by action string through LocalBroadcastManager, so
 * callers need no context. Each call looks the manager up from the application context that
 * BaseApplication.onCreate stores.
 */
package com.synerel.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/** In-process broadcasts between the app's parts, through the support library's LocalBroadcastManager. */
public class LocalBroadcasts {

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
    }

    public static void sendLocalBroadcast(String action) {
        manager().sendBroadcast(new Intent(action));
    }

    /**
     * All the actions go into one filter, registered once for the receiver.
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        manager().registerReceiver(receiver, filter);
    }

    /**
     * Each filter is registered separately for the same receiver; unregisterLocalReceiver removes
     * all of those registrations at once.
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter... filters) {
        for (IntentFilter filter : filters) {
            manager().registerReceiver(receiver, filter);
        }
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        // A null receiver is ignored.
        if (receiver != null) {
            manager().unregisterReceiver(receiver);
        }
    }
}
