package com.valdeto.jaftradetool;

import com.valdeto.jaftradetool.common.ResourcesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A state (region) with its cities; cities and resources are filled from JSON and are not columns.
 */
public class State {

    private long stateId;
    private String stateName;
    private Integer stateCountryId;
    private String itemIdForResourceLookup;
    private Integer itemTypeIdForResourceLookup;
    List<City> cities;
    List<Resource> resources;

    public State() {
    }

    public State(long stateId) {
        this.stateId = stateId;
    }

    public State(long stateId, String stateName, Integer stateCountryId, String itemIdForResourceLookup, Integer itemTypeIdForResourceLookup) {
        this.stateId = stateId;
        this.stateName = stateName;
        this.stateCountryId = stateCountryId;
        this.itemIdForResourceLookup = itemIdForResourceLookup;
        this.itemTypeIdForResourceLookup = itemTypeIdForResourceLookup;
    }

    public long getStateId() {
        return stateId;
    }

    public void setStateId(long stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public Integer getStateCountryId() {
        return stateCountryId;
    }

    public void setStateCountryId(Integer stateCountryId) {
        this.stateCountryId = stateCountryId;
    }

    public String getItemIdForResourceLookup() {
        return itemIdForResourceLookup;
    }

    public void setItemIdForResourceLookup(String itemIdForResourceLookup) {
        this.itemIdForResourceLookup = itemIdForResourceLookup;
    }

    public Integer getItemTypeIdForResourceLookup() {
        return itemTypeIdForResourceLookup;
    }

    public void setItemTypeIdForResourceLookup(Integer itemTypeIdForResourceLookup) {
        this.itemTypeIdForResourceLookup = itemTypeIdForResourceLookup;
    }

    /**
     * Uses the text of the name resource when one exists and otherwise stateName, as Postcode does.
     */
    @Override
    public String toString() {
        String nameT = stateName;
        if (resources != null) {
            if (ResourcesHelper.getNameResource(resources) != null) {
                nameT = ResourcesHelper.getNameResource(resources).getTextResource();
            }
        }
        return nameT;
    }

    /**
     * Not a column; created lazily, so an unset list reads as empty.
     */
    public List<City> getCities() {
        if (cities == null) {
            cities = new ArrayList<City>();
        }
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    /**
     * Not a column; created lazily, so an unset list reads as empty.
     */
    public List<Resource> getResources() {
        if (resources == null) {
            resources = new ArrayList<Resource>();
        }
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

}
