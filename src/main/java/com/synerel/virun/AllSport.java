/*
 * Plain data holder for one row of the ALL_SPORT table. It has an empty constructor, a constructor
 * that takes every field, and a getter and setter for each field. All fields are boxed types, so
 * any of them can be null. Times are in seconds, so end_time minus begin_time is 1800 for a half
 * hour. Distance is in metres. calory is in thousandths of a kcal, so a stored 250000 is 250 kcal.
 */
package com.synerel.virun;

/**
 * Entity mapped to table "ALL_SPORT". History rows downloaded from the server.
 */
public class AllSport {

    private Long id;
    /** Not-null value. */
    private String user_id;
    private String exercise_id;
    /** Seconds. */
    private Long begin_time;
    /** Seconds. */
    private Long end_time;
    /** Metres. */
    private Integer distance;
    /** kcal x 1000. */
    private Integer calory;
    private Integer step;

    public AllSport() {
    }

    /**
     * The arguments follow field order and end with distance, calory and step. Swapping two of the
     * Integer arguments still compiles.
     */
    public AllSport(Long id, String user_id, String exercise_id, Long begin_time, Long end_time, Integer distance, Integer calory, Integer step) {
        this.id = id;
        this.user_id = user_id;
        this.exercise_id = exercise_id;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.distance = distance;
        this.calory = calory;
        this.step = step;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getExercise_id() {
        return exercise_id;
    }

    public void setExercise_id(String exercise_id) {
        this.exercise_id = exercise_id;
    }

    public Long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(Long begin_time) {
        this.begin_time = begin_time;
    }

    public Long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Long end_time) {
        this.end_time = end_time;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getCalory() {
        return calory;
    }

    public void setCalory(Integer calory) {
        this.calory = calory;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

}
