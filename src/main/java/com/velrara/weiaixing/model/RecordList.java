/*
 * One charity entry with text, money, joiner count, id and collected distance fields.
 */
package com.velrara.weiaixing.model;

public class RecordList {
   public String title;
   public String summary;
   public String tag;
   public String image;
   public int target_money;
   public int collected_money;
   public int joiner_count;
   public int charity_id;
   public int collected_distance;
}
