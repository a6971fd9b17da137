/*
 * Keeps step, calory and distance totals and averages, plus a list of DistancModel entries, in
 * private fields with get/set pairs. Setters store values exactly as given; nothing here derives
 * averages from totals, so callers must set each one. Ints default to 0 and the list to null until
 * set.
 */
package com.velrara.weiaixing.model;

import java.util.List;

public class DallyStatModel {
    private int total_step;
    private int total_calory;
    private int total_distance;
    private int avg_step;
    private int avg_calory;
    private int avg_distance;
    private List<DistancModel> list;


    /**
     * A nested static class with no members.
     */
    public static class ListEntity {

    }
    public void setTotal_step(int total_step) {
        this.total_step = total_step;
    }

    public void setTotal_calory(int total_calory) {
        this.total_calory = total_calory;
    }

    public void setTotal_distance(int total_distance) {
        this.total_distance = total_distance;
    }

    public void setAvg_step(int avg_step) {
        this.avg_step = avg_step;
    }

    public void setAvg_calory(int avg_calory) {
        this.avg_calory = avg_calory;
    }

    public void setAvg_distance(int avg_distance) {
        this.avg_distance = avg_distance;
    }

    /**
     * Stores the reference itself, so later changes to the passed list show through getList.
     */
    public void setList(List<DistancModel> list) {
        this.list = list;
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

    public int getAvg_step() {
        return avg_step;
    }

    public int getAvg_calory() {
        return avg_calory;
    }

    public int getAvg_distance() {
        return avg_distance;
    }

    public List<DistancModel> getList() {
        return list;
    }



}
