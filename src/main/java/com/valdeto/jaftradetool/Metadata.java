/*
 * Describes one metadata key: its id and name, the id and name of its data type, and a pair of
 * item id and item type id kept alongside them. These six values come from the six-argument
 * constructor or from the setters. The list of Resource objects is never passed through a
 * constructor and is attached only through setResources or by adding to the list that getResources
 * returns.
 */
package com.valdeto.jaftradetool;

import java.util.ArrayList;
import java.util.List;

public class Metadata {

    private String metadataKeyId;
    private String metadataKeyName;
    private Integer dataTypeId;
    private String dataTypeName;
    private String itemIdForResourceLookup;
    private Integer itemTypeIdForResourceLookup;
    /**
     * Package-private, so code in the same package that reads the field directly sees null until
     * getResources or setResources has run; only the getter substitutes an empty list.
     */
    List<Resource> resources;

    public Metadata() {
    }

    public Metadata(String metadataKeyId) {
        this.metadataKeyId = metadataKeyId;
    }

    public Metadata(String metadataKeyId, String metadataKeyName, Integer dataTypeId, String dataTypeName, String itemIdForResourceLookup, Integer itemTypeIdForResourceLookup) {
        this.metadataKeyId = metadataKeyId;
        this.metadataKeyName = metadataKeyName;
        this.dataTypeId = dataTypeId;
        this.dataTypeName = dataTypeName;
        this.itemIdForResourceLookup = itemIdForResourceLookup;
        this.itemTypeIdForResourceLookup = itemTypeIdForResourceLookup;
    }

    public String getMetadataKeyId() {
        return metadataKeyId;
    }

    public void setMetadataKeyId(String metadataKeyId) {
        this.metadataKeyId = metadataKeyId;
    }

    public String getMetadataKeyName() {
        return metadataKeyName;
    }

    public void setMetadataKeyName(String metadataKeyName) {
        this.metadataKeyName = metadataKeyName;
    }

    public Integer getDataTypeId() {
        return dataTypeId;
    }

    public void setDataTypeId(Integer dataTypeId) {
        this.dataTypeId = dataTypeId;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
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
     * Not a column; created lazily, so an unset list reads as empty.
     */
    public List<Resource> getResources() {
        // The list is created on the first call and then kept, so each later call returns the same
        // live list, and additions a caller makes to it stay on this object.
        if (resources == null) {
            resources = new ArrayList<Resource>();
        }
        return resources;
    }

    /**
     * Passing null resets the field, and the next getResources call then creates a fresh empty
     * list.
     */
    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

}
