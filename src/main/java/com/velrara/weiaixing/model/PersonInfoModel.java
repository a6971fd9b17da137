/*
 * Holds a user's profile fields and integer remain, target and donated distances; birthday is a
 * String while create_time is a long.
 */
package com.velrara.weiaixing.model;

public class PersonInfoModel {
    public String user_id;
    public String user_name;
    public String avatar;
    public long create_time;
    public String birthday;
    public int gender;
    public int weight;
    public int height;
    public int remain_distance;
    public int target_distance;
    public int donated_distance; //已捐献的距离
}
