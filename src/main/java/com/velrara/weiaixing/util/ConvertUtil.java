package com.velrara.weiaixing.util;

import android.content.Context;

import com.velrara.weiaixing.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 单位换算。Distances are metres, calories kcal x 1000 and money li (1/1000 yuan), as stored and
 * sent to the server.
 */
public class ConvertUtil {

    /** Stride length as a share of body height. */
    private static final double STRIDE_RATIO = 0.415;
    /** Used while the profile holds no height or weight yet. */
    private static final int DEFAULT_HEIGHT = 170;
    private static final int DEFAULT_WEIGHT = 60;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /** One decimal; with div1000 the value is divided by 1000 first (metres to km). */
    public static String to1Dot(double value, boolean div1000) {
        return String.format(Locale.US, "%.1f", div1000 ? value / 1000 : value);
    }

    /** Two decimals; with div1000 the value is divided by 1000 first (metres to km, li to yuan). */
    public static String to2Dot(double value, boolean div1000) {
        return String.format(Locale.US, "%.2f", div1000 ? value / 1000 : value);
    }

    private static double strideMetres(int height) {
        return (height > 0 ? height : DEFAULT_HEIGHT) * STRIDE_RATIO / 100;
    }

    /** Metres walked in steps steps by someone heightCm tall. */
    public static int getDistance(int height, int steps) {
        return (int) (steps * strideMetres(height));
    }

    /** kcal burnt in steps steps: weight (kg) x distance (km) x 1.036. */
    public static double getHeat(int height, int weight, int steps) {
        return (weight > 0 ? weight : DEFAULT_WEIGHT) * steps * strideMetres(height) / 1000 * 1.036;
    }

    /** The distance in metres with its unit: km from 1000 m on, 米 below. */
    public static String disToUnit(Context context, float metres) {
        if (metres >= 1000) {
            return context.getString(R.string.dis_unit_km, to2Dot(metres, true));
        }
        return context.getString(R.string.dis_unit_m, (int) metres);
    }

    private static String scaled(int value, int scale) {
        return BigDecimal.valueOf(value, scale).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** li to yuan, at most two decimals. */
    public static String liToYuan(int li) {
        return scaled(li, 3);
    }

    /** li to 万元 (10 000 yuan), at most two decimals. */
    public static String liToWan(int li) {
        return scaled(li, 7);
    }

    /** Drops the characters outside the Basic Multilingual Plane, where emoji lie. */
    public static CharSequence filterEmoji(CharSequence source) {
        StringBuilder sb = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (!Character.isSurrogate(c)) {
                sb.append(c);
            }
        }
        return sb;
    }

    /** Rounds value half up to scale decimals. */
    public static float accuracy2Sfloat(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** value kept within [min, max]. */
    public static float getFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
