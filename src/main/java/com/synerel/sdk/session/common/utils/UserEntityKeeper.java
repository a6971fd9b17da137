/*
 * Stores one logged-in user in its own private preferences file and reads it back. All three
 * operations go through preferences(), so they share one file under the application context.
 * SessionController writes the server's user after login or register and clears it on logout, and
 * each isLogin or getUserEntity call reads the file again.
 */
package com.synerel.sdk.session.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * Keeps the logged-in user in the app's preferences. Writes are synchronous, so a caller can read
 * the user back at once.
 */
public class UserEntityKeeper {
    /**
     * Kept apart from the Weibo token's file, so clearing one leaves the other untouched.
     */
    private static final String PREFERENCES_NAME = "sdk_session_user";

    /**
     * Looked up on each call through BaseApplication's context, so static callers need no Context
     * of their own.
     */
    private static SharedPreferences preferences() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void writeAccessToken(UserEntity userEntity) {
        preferences().edit()
                .putString("userId", userEntity.userId)
                .putString("userToken", userEntity.userToken)
                .putString("userSecret", userEntity.userSecret)
                .putInt("type", userEntity.type)
                .putBoolean("auto", userEntity.auto)
                .putLong("saveTime", userEntity.saveTime)
                .commit();
    }

    /**
     * Never null: when nobody is logged in, the fields are empty.
     */
    public static UserEntity readAccessToken() {
        SharedPreferences sp = preferences();
        // A fresh entity on each read, so changing the returned object does not change what is
        // stored until writeAccessToken runs.
        UserEntity userEntity = new UserEntity();
        userEntity.userId = sp.getString("userId", "");
        userEntity.userToken = sp.getString("userToken", "");
        userEntity.userSecret = sp.getString("userSecret", "");
        // Type 0 matches none of the 1000 to 4000 kinds, so an empty file reads back with no login
        // type.
        userEntity.type = sp.getInt("type", 0);
        userEntity.auto = sp.getBoolean("auto", false);
        userEntity.saveTime = sp.getLong("saveTime", 0);
        return userEntity;
    }

    public static void clear() {
        // Drops every key in this file, so type, auto and saveTime also fall back to the read
        // defaults.
        preferences().edit().clear().commit();
    }
}
