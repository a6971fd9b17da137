/*
 * Drives the push path end to end: a message broadcast as the push client would send it, the
 * notification it posts, the tap through NotificationActionActivity and the screen that activity
 * starts. Helpers fake the message, the running tasks and the tap, so each test chooses whether
 * the app counts as running through the task's first screen. The open report sent on a tap is
 * found in MiscApi.PUSH_OPENS by push_id. The push setting and type 404 are checked for what they
 * do to the notification and the hot-fix broadcast.
 */
package com.velrara.weiaixing.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.velrara.backend.MiscApi;
import com.velrara.weiaixing.R;
import com.velrara.weiaixing.testsupport.Backend;
import com.velrara.weiaixing.ui.activity.MainActivity;
import com.velrara.weiaixing.ui.activity.RunLoginActivity;
import com.velrara.weiaixing.ui.activity.WelcomeActivity;
import com.velrara.weiaixing.util.SharedPreferenceUtil;
import com.velrara.weiaixing.webview.RunCommonWebActivity;
import com.vipshop.sdk.push.PushConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // Started before each test; a tap's open report is sent to it.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The push channel delivers a message, as the push client's broadcast. */
    private void push(String pushId, int type, String value) {
        // custom_property is itself JSON inside a string, hence the doubled escapes; its value and
        // special_data's url are percent-encoded, and the tests expect them decoded in the page's
        // url extra.
        String json = "{\"push_id\":\"" + pushId + "\",\"msg_type\":3,\"title\":\"今日步数\",\"content\":\"再走两千步\","
                + "\"title_color\":\"#ff0000\",\"custom_property\":\"{\\\"type\\\":" + type + ",\\\"value\\\":\\\"" + value + "\\\"}\","
                + "\"special_data\":{\"added\":{\"url\":\"http%3A%2F%2Fh5.example%2Fpages%2Fuser.html\"}}}";
        app.sendBroadcast(new Intent(PushConfig.ACTION_MESSAGE).putExtra(PushConfig.EXTRA_MESSAGE, json));
        // Lets the receiver handle the broadcast before the caller checks notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's tasks as the system lists them: one whose first screen is the given one. */
    private void running(Class<?> base) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, base);
        task.topActivity = new ComponentName(app, NotificationActionActivity.class);
        // A single task replaces whatever tasks an earlier call set.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Taps the posted notification: its PendingIntent starts NotificationActionActivity; returns what that starts. */
    private Intent tap(Notification n) throws Exception {
        n.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActionActivity.class.getName(), started.getComponent().getClassName());
        // Only created, not resumed: it is expected to forward and finish in onCreate.
        NotificationActionActivity activity = Robolectric.buildActivity(NotificationActionActivity.class, started).create().get();
        assertTrue(activity.isFinishing());
        // What it started, or null when it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Notification only() {
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Exactly one notification, so callers cancel earlier ones first.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void messageShowsItsNotificationAndATapReportsTheOpenAndOpensMain() throws Exception {
        // A unique id, so an open report from an earlier test cannot match.
        String pushId = "p" + System.nanoTime();
        push(pushId, 13, "");
        Notification n = only();
        // Inflates the custom RemoteViews to read the texts and the colour.
        View shown = n.contentView.apply(app, null);
        assertEquals("今日步数", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("再走两千步", ((TextView) shown.findViewById(R.id.notification_content)).getText().toString());
        // #ff0000 from title_color, as an opaque ARGB int.
        assertEquals(0xffff0000, ((TextView) shown.findViewById(R.id.notification_title)).getCurrentTextColor());

        Intent next = tap(n);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NotificationActionActivity.FROM_PUSH, next.getStringExtra(NotificationActionActivity.FROM));
        assertEquals(13, next.getIntExtra(NotificationActionActivity.TYPE, -1));
        // The report arrives asynchronously, so the test waits for it.
        Backend.await(() -> opened(pushId) != null);
        assertEquals("viprun_android", opened(pushId).get("app_name"));
        assertEquals(PushUtils.getMid(app), opened(pushId).get("device_token"));
    }

    private static Map<String, String> opened(String pushId) {
        // Scanned under the list's own lock, so a report added meanwhile does not disturb the
        // loop.
        synchronized (MiscApi.PUSH_OPENS) {
            for (Map<String, String> report : MiscApi.PUSH_OPENS) {
                if (pushId.equals(report.get("push_id"))) {
                    return report;
                }
            }
        }
        // Null until the report arrives, which keeps Backend.await polling.
        return null;
    }

    @Test
    public void withTheAppRunningATapOpensThePageOfTypes13And14And109AndMainForOthers() throws Exception {
        // the notification's screen alone in its task: the app was not running
        running(NotificationActionActivity.class);
        push("a", 109, "http%3A%2F%2Fh5.example%2Fpages%2Fserver.html");
        Intent main = tap(only());
        // The tap goes through the main screen rather than straight to the page.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the main screen it starts opens the push's page
        MainActivity started = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent page = shadowOf(started).getNextStartedActivity();
        assertEquals(RunCommonWebActivity.class.getName(), page.getComponent().getClassName());
        // The percent-encoded value arrives decoded.
        assertEquals("http://h5.example/pages/server.html", page.getStringExtra("url"));

        // With the app's own launch screen as base, the app counts as running, and the tap goes to
        // the page directly.
        running(WelcomeActivity.class);
        // Types 13 and 14 open special_data's url, 109 opens its value, 15 opens the main screen,
        // and 2 starts nothing.
        String[][] cases = {{"13", "http://h5.example/pages/user.html"}, {"14", "http://h5.example/pages/user.html"},
                {"109", "http://h5.example/pages/server.html"}, {"15", null}, {"2", null}};
        for (String[] c : cases) {
            // Clears the previous case's notification so only() finds just this one.
            notifications.cancelAll();
            push("b" + c[0], Integer.parseInt(c[0]), "http%3A%2F%2Fh5.example%2Fpages%2Fserver.html");
            Intent next = tap(only());
            if (c[0].equals("15")) {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            } else if (c[1] == null) {
                assertEquals(null, next);
            } else {
                assertEquals(RunCommonWebActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(c[1], next.getStringExtra("url"));
            }
        }
    }

    @Test
    public void withThePushSettingOffNothingShowsAndType404SendsTheHotFixBroadcast() {
        final int[] hotFixes = {0};
        // Counts hot-fix broadcasts sent through the app's local broadcasts.
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hotFixes[0]++;
            }
        }, PushUtils.HOT_FIX_RECEIVED);
        push("c", 404, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hotFixes[0]);
        // Type 404 triggers the broadcast but posts no notification.
        assertEquals(0, shadowOf(notifications).size());

        // With notifications turned off, neither message posts anything and 404 no longer sends
        // the broadcast, so the count stays 1.
        SharedPreferenceUtil.addConfigInfo(app, SharedPreferenceUtil.RECE_NOTIFY, false);
        push("d", 13, "");
        push("e", 404, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(1, hotFixes[0]);
    }

    @Test
    public void deepLinkOpensThroughTheNotificationScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("stunner://user/login")).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager routes the browsable link to the notification screen.
        assertEquals(NotificationActionActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        running(WelcomeActivity.class);
        NotificationActionActivity activity = Robolectric.buildActivity(NotificationActionActivity.class, link).create().get();
        // With the app running, the link opens the login screen straight away.
        assertEquals(RunLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        running(NotificationActionActivity.class);
        activity = Robolectric.buildActivity(NotificationActionActivity.class, link).create().get();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With the app not running, the main screen starts instead, carrying the link in its URL
        // extra.
        assertEquals("stunner://user/login", main.getStringExtra(NotificationActionActivity.URL));
    }
}
