package com.valdeto.jaftradetool.models;

import java.io.Serializable;
import java.util.Date;

/**
 * One named value of a call card item, e.g. "CallCardIndex.sales" = "12". The date is held as epoch
 * milliseconds, like the other call card DTOs, so serialization carries no Date objects.
 */
public class CallCardActionItemAttributesDTO implements Serializable {

    private String propertyName;
    private String propertyValue;
    private int type;
    private long dateSubmitted;

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getDateSubmitted() {
        return new Date(dateSubmitted);
    }

    public void setDateSubmitted(Date dateSubmitted) {
        this.dateSubmitted = dateSubmitted.getTime();
    }
}
