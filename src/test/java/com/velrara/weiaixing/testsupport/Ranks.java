package com.velrara.weiaixing.testsupport;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/** Test support for the rankings: walkers and donors on the stand-in, and the rows a ranking list shows. */
public final class Ranks {
    private static final AtomicInteger SLICES = new AtomicInteger();

    private Ranks() {
    }

    /** A new account with the name (may be empty) and gender (1 male, 2 female). */
    public static UserEntity user(String name, int gender) {
        Backend.start();
        UserEntity u = Backend.newUser();
        ok(Backend.post(u, "/v1/user/setProfile", "nickname=" + name + "&gender=" + gender + "&height=170&weight=60"));
        return u;
    }

    /** The same, logged in here. */
    public static UserEntity me(String name, int gender) {
        UserEntity u = user(name, gender);
        UserEntityKeeper.writeAccessToken(u);
        return u;
    }

    /** Uploads a walk of the metres that began at the time (s). */
    public static void walk(UserEntity u, long time, int metres) {
        ok(Backend.post(u, "/v1/exercise/upload", "data=[{\"exercise_id\":\"rank" + SLICES.incrementAndGet()
                + "\",\"step\":1,\"calory\":1,\"distance\":" + metres + ",\"begin_time\":" + time + ",\"end_time\":" + (time + 60) + "}]"));
    }

    /** Walks the metres now and donates them to charity 1 (365 li a km). */
    public static void donate(UserEntity u, int metres) {
        walk(u, System.currentTimeMillis() / 1000, metres);
        ok(Backend.post(u, "/v1/charity/donate", "charityId=1&donateDistance=" + metres));
    }

    private static void ok(com.google.gson.JsonObject reply) {
        assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
    }

    /** Each row of the list as its adapter binds it: the texts of its TextViews, in layout order. */
    public static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** The texts of the view's TextViews, in layout order. */
    public static List<String> texts(View v) {
        List<String> texts = new ArrayList<String>();
        texts(v, texts);
        return texts;
    }

    private static void texts(View v, List<String> into) {
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** Pulls the list's frame down by 400 px and lets go. */
    public static void pull(PtrFrameLayout frame) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
        for (int y = 20; y <= 400; y += 20) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The index of the first row below my own (row 0) that shows the text, or -1. */
    public static int find(List<List<String>> rows, String text) {
        for (int i = 1; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
