/*
 * Pairs a list of DonateList entries with a single DonateMyRank entry.
 */
package com.velrara.weiaixing.model;

import java.util.List;

public class ChartDonateModel {
    public List<DonateList> list;
    public DonateMyRank my_rank;
}
