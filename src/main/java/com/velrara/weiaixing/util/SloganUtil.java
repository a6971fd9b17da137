/*
 * Builds a motivational line from string-array resources by picking a random template and filling
 * its placeholder with the given amount divided by a factor chosen by the template's position.
 * Each of the three methods keeps its own static last index so that the same template is not
 * picked twice in a row, and formats the quotient with ConvertUtil.to1Dot.
 */
package com.velrara.weiaixing.util;

import android.content.Context;

import com.velrara.weiaixing.R;

import java.util.Random;

public class SloganUtil {
    /**
     * One last-picked index per slogan kind, shared by every caller in the process; -1 means
     * nothing has been picked yet.
     */
    private static int oldDisIndex = -1;
    private static int oldCaloryIndex = -1;
    private static int oldDonationIndex = -1;

    public static String getDisSlogan(Context context, float dis) {
        String[] slogans = context.getResources().getStringArray(R.array.slogan_step);
        Random random = new Random();
        int index = random.nextInt(slogans.length);

        // 防止连接随机两次相同的 label
        if (index == oldDisIndex) {
            // A repeat moves up one unless the index is one of the last two, in which case it
            // moves down. With five templates, a repeat of 4 becomes 3 and a repeat of 3 becomes
            // 2.
            if (index < slogans.length - 2) {
                index += 1;
            } else {
                index -= 1;
            }
        }
        oldDisIndex = index;
        String str;
        // Templates past index 1 share the default divisor. Example: dis 5.52 with template 0
        // gives 5.52 / 2.76 = 2.0 before to1Dot formatting.
        switch (index) {
            case 0:
                str = String.format(slogans[index], ConvertUtil.to1Dot(dis / 2.76f, true));
                break;
            case 1:
                str = String.format(slogans[index], ConvertUtil.to1Dot(dis / 0.6f, true));
                break;
            default:
                str = String.format(slogans[index], ConvertUtil.to1Dot(dis / 0.27f, true));
        }
        return str;
    }

    public static String getDonationSlogan(Context context, int donation) {
        String[] slogans = context.getResources().getStringArray(R.array.slogan_welfare);
        Random random = new Random();
        int index = random.nextInt(slogans.length);

        // 防止连接随机两次相同的 label
        if (index == oldDonationIndex) {
            if (index < slogans.length - 2) {
                index += 1;
            } else {
                index -= 1;
            }
        }
        oldDonationIndex = index;
        String str;
        switch (index) {
            case 0:
                // A donation of 140 fills template 0 with 140 itself and template 1 with 140 / 70
                // = 2.0.
                str = String.format(slogans[index], ConvertUtil.to1Dot(donation, true));
                break;
            case 1:
                str = String.format(slogans[index], ConvertUtil.to1Dot(donation / 70f, true));
                break;
            default:
                str = String.format(slogans[index], ConvertUtil.to1Dot(donation / 17.0f, true));
        }
        return str;
    }

    public static String getCalorySlogan(Context context, float calory) {
        String[] slogans = context.getResources().getStringArray(R.array.slogan_calories);
        Random random = new Random();
        int index = random.nextInt(slogans.length);

        // 防止连接随机两次相同的 label
        if (index == oldCaloryIndex) {
            if (index < slogans.length - 2) {
                index += 1;
            } else {
                index -= 1;
            }
        }
        oldCaloryIndex = index;
        String str;
        switch (index) {
            case 0:
                // Calorie values pass false to to1Dot, unlike the distance and donation slogans,
                // and templates from index 3 on use the 568000 divisor. Example: 1200000 with
                // template 0 gives 2.0.
                str = String.format(slogans[index], ConvertUtil.to1Dot(calory / 600000f, false));
                break;
            case 1:
                str = String.format(slogans[index], ConvertUtil.to1Dot(calory / 210000f, false));
                break;
            case 2:
                str = String.format(slogans[index], ConvertUtil.to1Dot(calory / 86000f, false));
                break;
            default:
                str = String.format(slogans[index], ConvertUtil.to1Dot(calory / 568000f, false));
        }
        return str;
    }

}
