/*
 * Holds one predefined value that belongs to a metadata key: its own id, the value string, the
 * key's id, and a separately attached list of Resource objects. toString uses that list, through
 * ResourcesHelper, to build display text.
 */
package com.valdeto.jaftradetool;

import com.valdeto.jaftradetool.common.ResourcesHelper;

import java.util.ArrayList;
import java.util.List;

public class PredefinedValue {

    private String valueId;
    private String value;
    private String metadataKeyId;
    /**
     * Left null until it is set or first read through getResources; toString checks the field
     * directly, so calling toString never creates the list.
     */
    List<Resource> resources;

    public PredefinedValue() {
    }

    public PredefinedValue(String valueId) {
        this.valueId = valueId;
    }

    public PredefinedValue(String valueId, String value, String metadataKeyId) {
        this.valueId = valueId;
        this.value = value;
        this.metadataKeyId = metadataKeyId;
    }

    public String getValueId() {
        return valueId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMetadataKeyId() {
        return metadataKeyId;
    }

    public void setMetadataKeyId(String metadataKeyId) {
        this.metadataKeyId = metadataKeyId;
    }

    /**
     * Uses the text of the name resource when one exists and otherwise value, as Postcode does.
     */
    @Override
    public String toString() {
        String nameT = value;
        if (resources != null) {
            // If the helper finds no name resource, nameT keeps value; if the resource it finds
            // has null text, toString returns null. The lookup runs twice when a resource exists.
            if (ResourcesHelper.getNameResource(resources) != null) {
                nameT = ResourcesHelper.getNameResource(resources).getTextResource();
            }
        }
        return nameT;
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
