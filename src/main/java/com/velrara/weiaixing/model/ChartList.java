/*
 * One ranked entry: rank, user details and an integer distance.
 */
package com.velrara.weiaixing.model;

public class ChartList {
   public int rank;
   public String user_name;
   public String avatar;
   public int user_id;
   public int distance;
   public int  gender;
}
