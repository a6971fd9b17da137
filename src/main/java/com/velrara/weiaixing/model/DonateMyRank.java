package com.velrara.weiaixing.model;

/**
 * Repeats DonateList's fields and adds last_rank and beat_percent.
 */
public class DonateMyRank {
   public int rank;
   public int donated_money;
   public int user_id;
   public String user_name;
   public String avatar;
   public int last_rank;
   public int  gender;
   public int beat_percent;
}
