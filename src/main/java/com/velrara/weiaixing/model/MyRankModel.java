/*
 * Holds three RankModel references: next_rank, my_rank and pre_rank.
 */
package com.velrara.weiaixing.model;

public class MyRankModel {
   public RankModel next_rank;
   public RankModel my_rank;
   public RankModel pre_rank;
}
