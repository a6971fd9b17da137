/*
 * Holds integer step, calory and distance for one entry.
 */
package com.velrara.weiaixing.model;

public class TodaySportList {
    public int step;
    public int calory;
    public int distance;
}
