/*
 * Plain data holder with a getter and a setter for each field and no checks or defaults, so every
 * field stays null until its setter runs.
 */
package com.valdeto.jaftradetool.models;

import com.teldarel.common.rest.model.KeyValueDTO;

import java.util.List;

/**
 * Registration of a new retailer or sub-wholesaler: mobile number, user name, name and the custom
 * profile fields.
 */
public class PosInput {

    private String mobileNumber;
    private String username;
    private String name;
    private List<KeyValueDTO> customProfileFields;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<KeyValueDTO> getCustomProfileFields() {
        return customProfileFields;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to that list also
     * show in this input.
     */
    public void setCustomProfileFields(List<KeyValueDTO> customProfileFields) {
        this.customProfileFields = customProfileFields;
    }
}
