/*
 * Holds donated distance and money totals plus a list of RecordList entries.
 */
package com.velrara.weiaixing.model;

import java.util.List;

public class RecordModel {
    public int donated_distance;
    public int donated_money;
    public List<RecordList> list;
}
