/*
 * Shifts local millisecond times by the gap ServiceTimeManager keeps with the server clock.
 */
package com.velrara.weiaixing.util;

public class TimeUtil {

     /**
     * 获取服务器当前时间
     *
     * @return 服务器当前时间
     */
    public static long getServerTime(long time) {
        long defferTime = ServiceTimeManager.getInstance().getTimeGapWithServerTime();
        long serverTime = time + defferTime;
        return serverTime;
    }

    /**
     * Milliseconds left until timeStamp by server time; the result is negative once it has passed.
     */
    public static long getMillisInFuture(long timeStamp) {
        return timeStamp - getServerTime(System.currentTimeMillis());
    }

}
