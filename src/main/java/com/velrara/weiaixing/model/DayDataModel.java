package com.velrara.weiaixing.model;

/**
 * value starts null. day and dayEnd are longs, unlike the int counters.
 */
public class DayDataModel {

    public int step;
    public int calory;
    public int distance;
    public float[] value;
    public long day;
    public long dayEnd;

}
