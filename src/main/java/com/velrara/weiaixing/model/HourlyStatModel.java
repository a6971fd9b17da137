/*
 * Keeps step, calory and distance totals plus a list of HoursDistancModel entries in private
 * fields with get/set pairs. Totals are not computed from the list; each is stored only as set,
 * defaulting to 0, and the list stays null until setList is called.
 */
package com.velrara.weiaixing.model;

import java.util.List;

public class HourlyStatModel {
    private int total_step;
    private int total_calory;
    private int total_distance;
    private List<HoursDistancModel> list;

    public void setTotal_step(int total_step) {
        this.total_step = total_step;
    }

    public void setTotal_calory(int total_calory) {
        this.total_calory = total_calory;
    }

    public void setTotal_distance(int total_distance) {
        this.total_distance = total_distance;
    }

    public int getTotal_step() {
        return total_step;
    }

    public int getTotal_calory() {
        return total_calory;
    }

    public int getTotal_distance() {
        return total_distance;
    }

    public List<HoursDistancModel> getList() {
        return list;
    }

    public void setList(List<HoursDistancModel> list) {
        this.list = list;
    }
}
