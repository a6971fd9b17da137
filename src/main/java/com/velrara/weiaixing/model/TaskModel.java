/*
 * Holds a project's title, summary, image and joiner count plus a list of Tasks, each with an id,
 * text and integer status; Tasks is a non-static inner class.
 */
package com.velrara.weiaixing.model;

import java.util.List;

public class TaskModel {
    public String title;
    public String summary;
    public String image;
    public int joiner_count;
    public List<Tasks> tasks;
    public class Tasks{
        public int task_id;
        public String title;
        public String summary;
        public int status;
    }
}
