/*
 * Pairs a list of ChartList entries with a single ChartMyRank entry.
 */
package com.velrara.weiaixing.model;

import java.util.List;

public class ChartCourseModel {
    public List<ChartList> list;
    public ChartMyRank my_rank;
}
