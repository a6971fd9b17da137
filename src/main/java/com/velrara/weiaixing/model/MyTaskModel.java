/*
 * Groups a Charity, a current Task, a last_task and a total joiner count. Task and Charity are
 * non-static inner classes, so creating one outside this class needs an enclosing MyTaskModel
 * instance.
 */
package com.velrara.weiaixing.model;

public class MyTaskModel {
  public Charity charity;
  public Task task;
  public int total_joiner_count;
  public Task last_task;

  public class Task{
       public int task_id;
       public String title;
       public String summary;
       public long start_time;
       public long end_time;
       public int max_distance;
       public int status;
       public int joiner_count;
   }
  public class Charity{
       public int charity_id;
       public String title;
       public String summary;
       public int target_money;
       public int collected_money;
       public int joiner_count;
   }
}
