package com.velrara.weiaixing.testsupport;

import android.os.Looper;

import com.androidquery.callback.AjaxCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.velrara.backend.AccountApi;
import com.velrara.backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the backend stand-in, the setting that points the app at it, and waiting for replies. */
public final class Backend {
    private static final AtomicInteger MOBILES = new AtomicInteger();

    private Backend() {
    }

    /** Starts the stand-in (once per class loader) and routes every API request to it; returns its base URL. */
    public static String start() {
        String url = BackendServer.start();
        BaseConfig.API_SERVER_OVERRIDE = url;
        return url;
    }

    /**
     * Runs the main looper until no request is running and no reply waits, twice in a row: earlier tests'
     * screens stay registered, and a login they heard may leave requests that would answer into this test.
     */
    public static void settle() {
        final int[] quiet = {0};
        await(() -> {
            boolean still = AjaxCallback.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            quiet[0] = still ? quiet[0] + 1 : 0;
            return quiet[0] > 1;
        });
    }

    /** Runs the main looper (where replies arrive) until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply in time");
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Registers a new account on the stand-in (mobile and verification code) and returns its session. */
    public static UserEntity newUser() {
        String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000 + MOBILES.incrementAndGet()) % 100000000);
        post("/v1/user/sendVerifyCode", "type=register&mobile=" + mobile);
        JsonObject reply = post("/v1/user/register", "password=secret1&mobile=" + mobile
                + "&code=" + AccountApi.verifyCode(mobile, "register"));
        return new Gson().fromJson(reply.get("data"), UserEntity.class);
    }

    /** A form POST to the stand-in; returns the reply {code, msg, data}. */
    public static JsonObject post(String path, String form) {
        return post(null, path, form);
    }

    /** A form POST (values with no '&', '=' or '%') as the user, signed with the user's secret. */
    public static JsonObject post(UserEntity user, String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
            if (user != null) {
                form = "userToken=" + user.userToken + (form.isEmpty() ? "" : "&" + form);
                Map<String, String> sorted = new TreeMap<String, String>();
                for (String pair : form.split("&")) {
                    sorted.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                c.setRequestProperty(ParametersUtils.SIGN_HEADER, ParametersUtils.sign(sorted, user.userSecret));
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            return new Gson().fromJson(out.toString("UTF-8"), JsonObject.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A callback that keeps what it heard. */
    public static class Reply extends VipAPICallback {
        public volatile boolean done;
        public Object data;
        public VipAPIStatus failure;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            failure = status;
            done = true;
        }

        /** Waits for this reply. */
        public Reply await() {
            Backend.await(() -> done);
            return this;
        }
    }
}
