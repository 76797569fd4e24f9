package com.valdeto.jaftradetool.models;

import com.teldarel.common.rest.model.UserProfile;

/**
 * The server profile of the logged-in user (nickname, picUrl...) plus the points and level the
 * profile screen shows beside it.
 */
public class UserProfileVO extends UserProfile {

    private double points;
    private int currentLevel;

    public String getNickname() {
        return nickname;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }
}
