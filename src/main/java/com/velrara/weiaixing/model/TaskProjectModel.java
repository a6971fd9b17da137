/*
 * Holds title, summary, image and a joiner count named joinerCount in camel case.
 */
package com.velrara.weiaixing.model;

public class TaskProjectModel {
    public String title;
    public String summary;
    public String image;
    public int joinerCount;
}
