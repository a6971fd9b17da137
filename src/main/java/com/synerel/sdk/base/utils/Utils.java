/*
 * Null-or-empty checks, and the state of the active network as ConnectivityManager reports it
 * through the given context.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Null checks and the state of the network. */
public class Utils {
    /**
     * These are the return values of getNetWork. They do not follow generation order: Wi-Fi is 4
     * and 4G is 5.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_UNKNOWN = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_WIFI = 4;
    public static final int NETWORK_4G = 5;

    /** True for null and for an empty string. */
    public static boolean isNull(Object obj) {
        // Any CharSequence counts, so an empty StringBuilder is treated as null; whitespace-only
        // text is not.
        return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
    }

    public static boolean notNull(Object obj) {
        return !isNull(obj);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected network counts; one that is still connecting does not.
        return info != null && info.isConnected();
    }

    /** The kind of the connection: one of the NETWORK_ values. */
    public static int getNetWork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The checks run in order: no connection, then Wi-Fi, then any type other than mobile is
        // unknown; only mobile links look at the subtype.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_UNKNOWN;
        }
        // The five listed subtypes are 2G and LTE is 4G. Any other mobile subtype that is not
        // NETWORK_TYPE_UNKNOWN falls to 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NETWORK_UNKNOWN;
            default:
                return NETWORK_3G;
        }
    }
}
