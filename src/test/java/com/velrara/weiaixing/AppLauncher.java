package com.velrara.weiaixing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.utils.BaseConfig;
import com.velrara.backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric against the backend stand-in and shows where it settles: not a
 * test (the test run skips it), run by the command in the README. It opens the manifest's launcher
 * activity, runs the main looper in step with the wall clock, opens each activity that the front one
 * starts, and once nothing new has opened for SETTLE_MS prints the front screen with its visible
 * texts and writes target/app-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /** Longer than the splash's 10-second fallback. */
    private static final long SETTLE_MS = 11000;
    private static final long STEP_MS = 25;

    @BeforeClass
    public static void startBackend() {
        // Before the application is created, so everything it sets up already uses the stand-in.
        BaseConfig.API_SERVER_OVERRIDE = BackendServer.start();
        System.out.println("backend stand-in: " + BaseConfig.API_SERVER_OVERRIDE);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> front =
                open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The app reads the wall clock and posts on the main looper, whose clock Robolectric keeps
        // apart: the looper's clock follows the wall clock here.
        long quietSince = System.currentTimeMillis();
        for (long last = quietSince, now = last; now - quietSince < SETTLE_MS; last = now) {
            Thread.sleep(STEP_MS);
            now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                continue;
            }
            front.pause();
            ActivityController<? extends Activity> previous = front;
            front = open(next);
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
            quietSince = System.currentTimeMillis();
        }
        print(front.get());
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("opens " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("front screen: " + activity.getClass().getSimpleName() + "\nvisible texts:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // off-screen views (a pager's next page) are left out
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
