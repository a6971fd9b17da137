/*
 * Static device and process queries: manifest meta-data lookup, current process name and
 * main-process check, a coarse network label, and showing or hiding the soft keyboard.
 * getCurProcessName returns an empty string on any exception or when no running process has this
 * pid, and isMainProcess counts that empty result as the main process. getNetWorkType returns WIFI
 * when Wi-Fi is on with a nonzero IP. Otherwise it maps the telephony network type to 2G, 3G or
 * 4G, with 3G as the default.
 */
package com.velrara.weiaixing.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 管理设备相关信息
 */
public class PackageUtil {
	/**
	 * These public, non-final labels are the exact values getNetWorkType returns; reassigning one
	 * changes what it reports.
	 */
	public static String NETWORK_3G = "3G";
	public static String NETWORK_2G = "2G";
	public static String NETWORK_4G = "4G";
	public static String NETWORK_WIFI = "WIFI";

	/**
	 * 获取manifest中的key对应的value
	 *
	 * @param context
	 * @param metaKey
	 * @return
	 */
	public static String getAppLocationMetaData(Context context, String metaKey) {
		String msg = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getString gives null when the key is absent or holds a non-string value. The
			// method also returns null after a missing-package error.
			msg = appInfo.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return msg;
	}

	public static boolean isMainProcess(Context context) {
		String packageName = context.getPackageName();
		String processName = getCurProcessName(context);
		// Example: package "a.b" running in process "a.b:push" gives false, and an empty process
		// name gives true.
		return TextUtils.isEmpty(processName) || processName.equals(packageName);
	}

	/**
	 * get current process name
	 *
	 * @param context
	 * @return
	 */
	public static String getCurProcessName(Context context) {
		try {
			int mPid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (null != mActivityManager) {
				// Compares each running process's pid with this process's pid; the first match
				// supplies the name.
				for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
						.getRunningAppProcesses()) {
					if (appProcess.pid == mPid) {
						return appProcess.processName;
					}
				}
			}
		} catch (Exception e) {
			// ignore
		}
		return "";
	}

	/**
	 * 获取网络类型
	 *
	 * @param context
	 * @return
	 */
	public static String getNetWorkType(Context context) {
		String netCode = NETWORK_3G;
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		// A null connection info counts as IP 0, which rules out Wi-Fi.
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
			netCode = NETWORK_WIFI;
		} else {
			TelephonyManager telMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != telMgr) {
				// Network types not listed here, such as unknown, keep the 3G default set at the
				// top.
				switch (telMgr.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
					case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
					case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
					case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
					case TelephonyManager.NETWORK_TYPE_IDEN: // ~25 kbps
						netCode = NETWORK_2G;
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
					case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
					case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
					case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
					case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
					case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
					case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
					case TelephonyManager.NETWORK_TYPE_EHRPD:// ~ 1-2 Mbps
					case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20
						netCode = NETWORK_3G;
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:// ~ 10+ Mbps
						netCode = NETWORK_4G;
						break;
				}
			}
		}
		return netCode;
	}

	/**
	 * 显示键盘
	 *
	 * @param context
	 * @param v
	 * @param isDly
	 */
	public static void showKeyBoard(final Context context, final View v, boolean isDly) {
		if (v != null && context != null) {
			final InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Posting runs the request on a later pass of the UI thread's message queue, after
			// work that is already queued.
			if (isDly) {
				v.post(new Runnable() {
					@Override
					public void run() {
						imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
					}
				});
			} else {
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			}
		}
	}

	/**
	 * 隐藏键盘
	 *
	 * @param context
	 * @param v
	 */
	public static void hideKeyBoard(final Context context, final View v, boolean isDly) {
		if (v != null && context != null) {
			final InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (isDly) {
				// Delayed by 100 ms; the window token is read when the runnable runs, not when it
				// is posted.
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}, 100);
			} else {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}
}
