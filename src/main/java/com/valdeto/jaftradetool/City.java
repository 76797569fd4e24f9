package com.valdeto.jaftradetool;

import com.valdeto.jaftradetool.common.ResourcesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A city (territory) of a state; postcodes and resources are filled from JSON and are not columns.
 */
public class City {

    private long cityId;
    private String cityName;
    private Integer cityStateId;
    private String itemIdForResourceLookup;
    private Integer itemTypeIdForResourceLookup;
    List<Postcode> postcodes;
    List<Resource> resources;

    public City() {
    }

    public City(long cityId) {
        this.cityId = cityId;
    }

    public City(long cityId, String cityName, Integer cityStateId, String itemIdForResourceLookup, Integer itemTypeIdForResourceLookup) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.cityStateId = cityStateId;
        this.itemIdForResourceLookup = itemIdForResourceLookup;
        this.itemTypeIdForResourceLookup = itemTypeIdForResourceLookup;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Integer getCityStateId() {
        return cityStateId;
    }

    public void setCityStateId(Integer cityStateId) {
        this.cityStateId = cityStateId;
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
     * Uses the text of the name resource when one exists and otherwise cityName, as Postcode does.
     */
    @Override
    public String toString() {
        String nameT = cityName;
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
    public List<Postcode> getPostcodes() {
        if (postcodes == null) {
            postcodes = new ArrayList<Postcode>();
        }
        return postcodes;
    }

    public void setPostcodes(List<Postcode> postcodes) {
        this.postcodes = postcodes;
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
