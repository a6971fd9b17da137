package com.synerel.sdk.customui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * customui模块所有Activity的根类，基于support库的FragmentActivity
 */
public abstract class LifeCycleHandledActivity extends FragmentActivity {
}
