/*
 * Lazily created singleton that picks a window background from a start time. It uses the morning
 * drawable when the time falls between the day times DateUtil gives for hours 5 and 18, and the
 * night drawable otherwise.
 */
package com.velrara.weiaixing.util;

import android.app.Activity;

import com.velrara.weiaixing.R;

/**
 * 背景辅助类
 *
 */
public class BackgroundHelper {

	private static BackgroundHelper mInstance = null;

	private static int NULL_BACKGROUD = 0;
	private static int MORNING_BACKGROUD = 1;
	private static int NIGHT_BACKGROUD = 1;

	// 开始时间
	private long mStartTime;
	private long mMorningTime;
	private long mNightTime;
	private int mBackgroudResId;

	private BackgroundHelper() {
		// The first start time is TimeUtil's server time, derived from the current device clock.
		setStartTime(TimeUtil.getServerTime(System.currentTimeMillis()));
	}

	public static BackgroundHelper getInstance() {
		if (mInstance == null) {
			mInstance = new BackgroundHelper();
		}
		return mInstance;
	}

	public void setStartTime(long startTime)
	{
		mStartTime = startTime;
		mMorningTime = DateUtil.getHourForDayTime(startTime, 5);
		mNightTime = DateUtil.getHourForDayTime(startTime, 18);
		// Recomputing both bounds and the resource here means setBackgroud reflects a new time
		// only after setStartTime.
		checkBackground();
	}

	public void checkBackground() {
		// 筛选背景
		mBackgroudResId = isMornig() ? R.drawable.bg_morning : R.drawable.bg_night;
	}

	public boolean isMornig() {
		// Half-open range: a time equal to mMorningTime counts as morning, and one equal to
		// mNightTime counts as night.
		if (mStartTime >= mMorningTime && mStartTime < mNightTime) {
			return true;
		}
		return false;
	}

	// 设置背景
	public void setBackgroud(final Activity activity) {
		if (activity != null) {
			activity.getWindow().setBackgroundDrawableResource(mBackgroudResId);
		}
	}
}
