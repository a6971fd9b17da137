/*
 * Holds a charity's text details and integer per-km donation, target, collected and joiner counts.
 */
package com.velrara.weiaixing.model;

public class CharityDetailModel {
   public String title;
   public String tag;
   public String image;
   public String summary;
   public String content;
   public int donate_per_km;
   public int  target_money;
   public int  collected_money;
   public int  joiner_count;
}
