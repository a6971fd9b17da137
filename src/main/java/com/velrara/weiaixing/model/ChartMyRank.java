/*
 * Like a ChartList entry, plus last_rank and beat_percent fields for the current user.
 */
package com.velrara.weiaixing.model;

public class ChartMyRank {
   public int rank;
   public int distance;
   public int user_id;
   public String user_name;
   public String avatar;
   public int last_rank;
   public int  gender;
   public int beat_percent;
}
