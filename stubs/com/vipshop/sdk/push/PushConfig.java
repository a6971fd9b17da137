/*
 * Stand-in for the push client's settings (outside code, not served).
 * NOTIFICATION_OPEN: where a notification's open is reported; the caller appends
 * "push_id=...&device_token=...&app_name=...". It names the app's API host, so the app's API setting
 * sends it to the backend stand-in. ACTION_MESSAGE / EXTRA_MESSAGE: the push channel's broadcast
 * that carries a message, as JSON (see HttpPushMessage), to NotificationManage.
 */
package com.vipshop.sdk.push;

public final class PushConfig {

    public static final String NOTIFICATION_OPEN = "http://api.example/v1/push/open?";

    public static final String ACTION_MESSAGE = "com.vipshop.sdk.push.action.MESSAGE";

    public static final String EXTRA_MESSAGE = "message";
}
