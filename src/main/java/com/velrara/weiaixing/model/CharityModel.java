/*
 * Holds a total joiner count and a list of RecordList entries.
 */
package com.velrara.weiaixing.model;

import java.util.List;

/**
 *公益项目model
 */
public class CharityModel {
    public int total_joiner_count;
    public List<RecordList> list;
}
