/*
 * Holds one ranking entry as parsed from the response; only gender and distance have setters.
 */
package com.velrara.weiaixing.model;

/**
 * A walker's place in today's ranking (/exercise/myRank); distance in metres, gender 1 male, 2 female.
 */
public class RankModel {
    private int rank;
    private String user_name;
    private String avatar;
    private int gender;
    private int distance;

    public int getRank() {
        return rank;
    }

    /**
     * Returns the user_name field exactly as it was received.
     */
    public String getName() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
