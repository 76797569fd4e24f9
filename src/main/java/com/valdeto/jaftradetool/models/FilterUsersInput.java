/*
 * Collects user-filter criteria: user and application id arrays, game type, last-updated and
 * registered-since strings, key-value profile filters, an index range and status ids. Values are
 * set one by one and read back unchanged. The exception is profileFilters, which is created on
 * demand.
 */
package com.valdeto.jaftradetool.models;

import com.teldarel.common.rest.model.KeyValueDTO;

import java.util.ArrayList;
import java.util.List;

public class FilterUsersInput {

    /**
     * Arrays are stored and returned by reference, so later changes to an array passed in or read
     * out show up in this object.
     */
    String[] userIds;
    String[] applicationIds;
    String gameTypeId;
    String lastUpdated;
    List<KeyValueDTO> profileFilters;
    Integer rangeFrom;
    Integer rangeTo;
    String registeredSince;
    int[] userStatusIds;

    public String[] getUserIds() {
        return userIds;
    }

    public void setUserIds(String[] userIds) {
        this.userIds = userIds;
    }

    public String[] getApplicationIds() {
        return applicationIds;
    }

    public void setApplicationIds(String[] applicationIds) {
        this.applicationIds = applicationIds;
    }

    public String getGameTypeId() {
        return gameTypeId;
    }

    public void setGameTypeId(String gameTypeId) {
        this.gameTypeId = gameTypeId;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public List<KeyValueDTO> getProfileFilters() {
        // Creating the list lazily lets callers add filters straight to getProfileFilters()
        // without setting a list first.
        if (profileFilters == null) {
            profileFilters = new ArrayList<>();
        }
        return profileFilters;
    }

    public void setProfileFilters(List<KeyValueDTO> profileFilters) {
        this.profileFilters = profileFilters;
    }

    /**
     * Unboxes the Integer field, so calling this before setRangeFrom, or after setting null,
     * throws NullPointerException; the same holds for getRangeTo.
     */
    public int getRangeFrom() {
        return rangeFrom;
    }

    public void setRangeFrom(Integer rangeFrom) {
        this.rangeFrom = rangeFrom;
    }

    public int getRangeTo() {
        return rangeTo;
    }

    public void setRangeTo(Integer rangeTo) {
        this.rangeTo = rangeTo;
    }

    public String getRegisteredSince() {
        return registeredSince;
    }

    public void setRegisteredSince(String registeredSince) {
        this.registeredSince = registeredSince;
    }

    public int[] getUserStatusIds() {
        return userStatusIds;
    }

    public void setUserStatusIds(int[] userStatusIds) {
        this.userStatusIds = userStatusIds;
    }
}
