/*
 * Holds one public int field, target_distance.
 */
package com.velrara.weiaixing.model;

public class ActionModel {
   public int  target_distance;
}
