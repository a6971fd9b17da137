/*
 * Stand-in for the push client (outside code, not served; its push server is not here either).
 * register(context, callback) installs the app's callback and listens, on the application context,
 * for the push channel's broadcast: action PushConfig.ACTION_MESSAGE with the message's JSON in the
 * extra PushConfig.EXTRA_MESSAGE (fields: see HttpPushMessage). Each such message is handed to
 * callback.messageArrived on the main thread; a broadcast without a readable message is dropped.
 */
package com.vipshop.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class NotificationManage {

    /** What the app gives the push client: the message handler and the data it registers with. */
    public interface PushCallback {
        void messageArrived(Context context, HttpPushMessage message);

        String getWarehouse(Context context);

        String getMid(Context context);

        String getAppName(Context context);

        String getChannelId(Context context);

        boolean acceptNotice(Context context);

        String getVipruid(Context context);

        String getToken(Context context);
    }

    private static PushCallback sCallback;
    private static Context sAppContext;

    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HttpPushMessage message;
            try {
                message = new Gson().fromJson(intent.getStringExtra(PushConfig.EXTRA_MESSAGE), HttpPushMessage.class);
            } catch (JsonParseException e) {
                return;
            }
            PushCallback callback = sCallback;
            if (message != null && callback != null) {
                callback.messageArrived(context, message);
            }
        }
    };

    /** Installs the app's callback (a later one replaces it) and starts listening for messages. */
    public static synchronized void register(Context context, PushCallback callback) {
        sCallback = callback;
        Context app = context.getApplicationContext();
        if (app != sAppContext) {
            sAppContext = app;
            app.registerReceiver(RECEIVER, new IntentFilter(PushConfig.ACTION_MESSAGE));
        }
    }
}
