package com.velrara.weiaixing.model;

/**
 * One day of the daily stat (/exercise/getDailyStat): sdate is the day's start in seconds.
 */
public class DistancModel {
    private long sdate;
    private int step;
    private int calory; // kcal x 1000
    private int distance; // metres

    public long getSdate() {
        return sdate;
    }

    public void setSdate(long sdate) {
        this.sdate = sdate;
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
