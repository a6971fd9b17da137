/*
 * One sport record: a String id, integer step, calory and distance, and long begin and end times.
 */
package com.velrara.weiaixing.model;

public class SportDataModel {
    public String exercise_id;
    public int step;
    public int calory;
    public int distance;
    public long begin_time;
    public long end_time;
}
