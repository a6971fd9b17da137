/*
 * Holds one public int field, remain_distance.
 */
package com.velrara.weiaixing.model;

public class RemainDistanceModel {
    public int remain_distance;
}
