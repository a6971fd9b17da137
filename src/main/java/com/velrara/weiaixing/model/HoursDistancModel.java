package com.velrara.weiaixing.model;

/**
 * One hour of the hourly stat (/exercise/getHourlyStat): stime is the hour's start in seconds.
 */
public class HoursDistancModel {
    private long stime;
    private int step;
    private int calory; // kcal x 1000
    private int distance; // metres

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public int getStep() {
        return step;
    }

    public int getCalory() {
        return calory;
    }

    public int getDistance() {
        return distance;
    }
}
