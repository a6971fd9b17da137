package com.velrara.weiaixing.model;

/**
 * One donation ranking row; the money and gender fields are ints.
 */
public class DonateList {
   public int rank;
   public String user_name;
   public String avatar;
   public int user_id;
   public int donated_money;
   public int  gender;
}
