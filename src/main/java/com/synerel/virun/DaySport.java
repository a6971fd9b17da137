/*
 * Holds one DAY_SPORT row: an optional row id, the owning user, a period start, and the distance,
 * calory and step totals for that period. DaySportDao builds it from cursor columns and reads it
 * back through the getters when binding a statement. Every field is boxed, so any column other
 * than USER_ID can come back as null.
 */
package com.synerel.virun;

/**
 * Entity mapped to table "DAY_SPORT". Hourly totals cached for the day trend page.
 */
public class DaySport {

    /**
     * Null until the row is inserted. DaySportDao.updateKeyAfterInsert then stores the SQLite
     * rowid here. A null id at insert time lets SQLite choose the key.
     */
    private Long id;
    /** Not-null value. */
    private String user_id;
    /** Seconds; unique per user. */
    private Long begin_time;
    /** Metres. */
    private Integer distance;
    /** kcal x 1000. */
    private Integer calory;
    /**
     * Boxed like the other counters, so a NULL STEP column reads back as null instead of 0.
     */
    private Integer step;

    public DaySport() {
    }

    /**
     * The argument order follows the column order that DaySportDao.readEntity reads, offsets 0 to
     * 5.
     */
    public DaySport(Long id, String user_id, Long begin_time, Integer distance, Integer calory, Integer step) {
        this.id = id;
        this.user_id = user_id;
        this.begin_time = begin_time;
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

    public Long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(Long begin_time) {
        this.begin_time = begin_time;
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
