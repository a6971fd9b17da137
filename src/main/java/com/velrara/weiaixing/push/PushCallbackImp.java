/*
 * Push SDK callback that supplies identity values and turns each arrived message into a
 * custom-layout notification. showNotification drops a message when acceptNotice is false. For
 * type 404 it sends only the HOT_FIX_RECEIVED local broadcast. Otherwise it builds an intent to
 * NotificationActionActivity and wraps it in a PendingIntent. The notification id is the message's
 * msg_type, so a later message with the same msg_type replaces the one shown. Any exception while
 * building is printed, and that message is dropped.
 */
package com.velrara.weiaixing.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.common.AppConfig;
import com.vipshop.sdk.push.HttpPushMessage;
import com.vipshop.sdk.push.NotificationManage;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

public class PushCallbackImp implements NotificationManage.PushCallback {

    /**
     * Supplies PendingIntent request codes. Under FLAG_UPDATE_CURRENT, intents that differ only in
     * extras share one PendingIntent per request code. A fixed code would therefore rewrite
     * earlier notifications' extras to the newest message's, and random codes keep them apart.
     */
    private final Random random = new Random(System.currentTimeMillis());
    @Override
    public void messageArrived(Context context, HttpPushMessage message) {
        showNotification(context, message);
    }

    /**
     * 显示通知信息
     *
     * @param context
     * @param message
     */

    private void showNotification(Context context, HttpPushMessage message) {
        if (message != null) {
            // These stay -1 and empty when Utils.isNull reports the custom property as null, so
            // such taps carry no page type.
            int type = -1;
            String value = "";
            // The setting is read through the application context, not the context passed in.
            if (acceptNotice(BaseApplication.getAppContext())) {
                try {
                    String push_id = message.getPush_id();
                    if (!Utils.isNull(message.getCustom_property())) {
                        type = message.getType();
                        value = message.getValue();

                        // Type 404 shows no notification; it only sends the local broadcast and
                        // returns.
                        if (type == 404) {
                            LocalBroadcasts.sendLocalBroadcast(PushUtils.HOT_FIX_RECEIVED);
                            return;
                        }
                    }
                    // The extras use NotificationActionActivity's keys, and its onCreate reads
                    // them back.
                    Intent intent = new Intent(context, NotificationActionActivity.class);

                    intent.putExtra(NotificationActionActivity.TYPE, type);
                    intent.putExtra(NotificationActionActivity.VALUE, value);
                    intent.putExtra(NotificationActionActivity.PUSH_ID, push_id);
                    intent.putExtra(NotificationActionActivity.MSG_TYPE, message.getMsg_type());
                    intent.putExtra(NotificationActionActivity.SPECIAL_DATA, message.getSpecialData());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Notification notification = new Notification(R.drawable.ic_launcher, message.getContent(), System.currentTimeMillis());
                    PendingIntent contentIntent = PendingIntent.getActivity(context, random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Plain assignments replace any other defaults and flags: the notification
                    // gets sound only and is removed from the bar when tapped.
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    RemoteViews rv = new RemoteViews(context.getPackageName(),
                            R.layout.new_notification_text);
                    rv.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);
                    rv.setTextViewText(R.id.notification_content, message.getContent());
                    // Color.parseColor throws IllegalArgumentException on an unknown color string;
                    // the catch below then drops the whole notification, not just the color.
                    if (message.getContent_color() != null) {
                        rv.setTextColor(R.id.notification_content, Color.parseColor(message.getContent_color()));
                    }
                    if (message.getTitle_color() != null) {
                        rv.setTextColor(R.id.notification_title, Color.parseColor(message.getTitle_color()));
                    }
                    // Without a title, the layout's own title text stays.
                    if (message.getTitle() != null) {
                        rv.setTextViewText(R.id.notification_title, message.getTitle());
                    }
                    if (message.getBg_color() != null) {
                        rv.setInt(R.id.notification_root, "setBackgroundColor", Color.parseColor(message.getBg_color()));
                    }
                    notification.contentView = rv;
                    notification.contentIntent = contentIntent;
                    notificationManager.notify(message.getMsg_type(), notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public String getWarehouse(Context context) {
        return AppConfig.WAREHOUSE_KEY;
    }

    @Override
    public String getMid(Context context) {
        return PushUtils.getMid(context);
    }

    @Override
    public String getAppName(Context context) {
        // This is the same literal used in NotificationActionActivity.getOpenUrl and in getToken.
        return "viprun_android";
    }

    @Override
    public String getChannelId(Context context) {
        return AppConfig.STANDBY_ID;
    }

    @Override
    public boolean acceptNotice(Context context) {
        return PushUtils.getPushSetting(context);
    }

    @Override
    public String getVipruid(Context context) {
        // Requires Session.getUserEntity() to return an entity; a null one throws a
        // NullPointerException to the caller.
        return Session.getUserEntity().getUserId();
    }

    @Override
    public String getToken(Context context) {
        String token;
        try {
            // nameUUIDFromBytes gives a version 3, MD5-based UUID, so the token stays stable for a
            // given mid. "utf8" is a standard charset alias, so the fallback that returns the raw
            // concatenation is the rare path.
            token = UUID.nameUUIDFromBytes((getMid(context) + "viprun_android").getBytes("utf8")).toString();
        } catch (UnsupportedEncodingException e) {
            token = getMid(context) + "viprun_android";
            e.printStackTrace();
        }
        return token;
    }
}
