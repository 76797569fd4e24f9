/*
 * Holds one registration record with store, location, credential and linkage fields, and converts
 * it to and from two outside shapes. registerTMFromUserProfile fills a bean from a UserProfile,
 * taking the upper-cased username, the pass and salt, and the "Personal.*" custom fields.
 * posInputFromRegisterTM builds a PosInput whose custom field list uses the same keys. The two
 * static methods share no state, so the key strings in both must match for a value to round-trip.
 */
package com.valdeto.jaftradetool;

import com.teldarel.common.rest.model.KeyValueDTO;
import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.models.PosInput;

import java.util.ArrayList;
import java.util.List;

public class RegisterTM {

    private Long id;
    private String userId;
    private String picUrl;
    private String mobileNumber;
    private String posName;
    private String region;
    private String address;
    private String postCode;
    private String storeAddress;
    private String storeName;
    private String storePhone;
    private String storeOwner;
    private String referencedUserId;
    /**
     * Unlike referencedUserId, this value round-trips, because both conversions use the key
     * "Personal.associatedUserId".
     */
    private String associatedUserId;
    private String posType;
    /**
     * pass and salt are copied from the profile by registerTMFromUserProfile but are not written
     * into the PosInput, so they only travel from profile to bean.
     */
    private String pass;
    private String salt;
    private Boolean mustSave;

    /**
     * Leaves every field null; registerTMFromUserProfile starts from this and fills fields through
     * setters.
     */
    public RegisterTM() {
    }

    /**
     * Sets only the identifier; every other field stays null.
     */
    public RegisterTM(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument to the field of the same name, in declaration order, with no
     * validation or defaults.
     */
    public RegisterTM(Long id, String userId, String picUrl, String mobileNumber, String posName, String region, String address, String postCode, String storeAddress, String storeName, String storePhone, String storeOwner, String referencedUserId, String associatedUserId, String posType, String pass, String salt, Boolean mustSave) {
        this.id = id;
        this.userId = userId;
        this.picUrl = picUrl;
        this.mobileNumber = mobileNumber;
        this.posName = posName;
        this.region = region;
        this.address = address;
        this.postCode = postCode;
        this.storeAddress = storeAddress;
        this.storeName = storeName;
        this.storePhone = storePhone;
        this.storeOwner = storeOwner;
        this.referencedUserId = referencedUserId;
        this.associatedUserId = associatedUserId;
        this.posType = posType;
        this.pass = pass;
        this.salt = salt;
        this.mustSave = mustSave;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getStoreOwner() {
        return storeOwner;
    }

    public void setStoreOwner(String storeOwner) {
        this.storeOwner = storeOwner;
    }

    public String getReferencedUserId() {
        return referencedUserId;
    }

    public void setReferencedUserId(String referencedUserId) {
        this.referencedUserId = referencedUserId;
    }

    public String getAssociatedUserId() {
        return associatedUserId;
    }

    public void setAssociatedUserId(String associatedUserId) {
        this.associatedUserId = associatedUserId;
    }

    public String getPosType() {
        return posType;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public Boolean getMustSave() {
        return mustSave;
    }

    public void setMustSave(Boolean mustSave) {
        this.mustSave = mustSave;
    }

    /**
     * Copies picture URL, nickname as POS name and user id from the profile, maps the custom
     * fields, then copies pass and salt; id and referencedUserId are never set here.
     */
    public static RegisterTM registerTMFromUserProfile(UserProfile userProfile) {
        RegisterTM registerTM = new RegisterTM();
        registerTM.setPicUrl(userProfile.picUrl);
        // The username is upper-cased before storing, so for example "tm42x" becomes "TM42X".
        // toUpperCase() with no argument uses the default locale, and posInputFromRegisterTM later
        // sends this upper-cased value as both username and mobile number.
        registerTM.setMobileNumber(userProfile.username.toUpperCase());
        registerTM.setPosName(userProfile.nickname);
        registerTM.setUserId(userProfile.userId);
        // A null custom field list is skipped, which leaves the store, location, type and
        // associatedUserId fields null.
        if (userProfile.customUserProfileFieldList != null) {
            for (KeyValueDTO k : userProfile.customUserProfileFieldList) {
                final String key = k.key;
                // Each entry matches at most one of nine keys; others are ignored, and a repeated
                // key leaves the last value seen. "Personal.state", "Personal.city" and
                // "Personal.region" land in region, address and postCode respectively.
                if (key.equals("Personal.address"))
                    registerTM.setStoreAddress(k.value);
                else if (key.equals("Personal.business"))
                    registerTM.setStoreName(k.value);
                else if (key.equals("Personal.mobileNumber"))
                    registerTM.setStorePhone(k.value);
                else if (key.equals("Personal.name"))
                    registerTM.setStoreOwner(k.value);
                else if (key.equals("Personal.state"))
                    registerTM.setRegion(k.value);
                else if (key.equals("Personal.city"))
                    registerTM.setAddress(k.value);
                else if (key.equals("Personal.region"))
                    registerTM.setPostCode(k.value);
                else if (key.equals("Personal.associatedUserId"))
                    registerTM.setAssociatedUserId(k.value);
                else if (key.equals("Personal.type"))
                    registerTM.setPosType(k.value);
            }
        }
        // pass and salt come straight from the profile's own fields, not from the custom field
        // list, so they are set even when that list is null.
        registerTM.setPass(userProfile.pass);
        registerTM.setSalt(userProfile.salt);
        // Set to false rather than left null, so getMustSave on a profile-built bean does not
        // return null.
        registerTM.setMustSave(false);
        return registerTM;
    }
    /**
     * Builds the payload from the bean: the mobile number fills both mobileNumber and username,
     * and posName becomes the name; id, userId, picUrl, pass, salt and mustSave are not carried
     * over.
     */
    public static PosInput posInputFromRegisterTM(RegisterTM registerTM) {
        PosInput posInput = new PosInput();
        posInput.setMobileNumber(registerTM.getMobileNumber());
        posInput.setUsername(registerTM.getMobileNumber());
        posInput.setName(registerTM.getPosName());
        KeyValueDTO k;
        // Gets exactly ten entries in a fixed order, with associatedUserId last; null bean values
        // are still added as keys with null values.
        List<KeyValueDTO> additional = new ArrayList<KeyValueDTO>();
        k = new KeyValueDTO();
        k.key = "Personal.address";
        k.value = registerTM.getStoreAddress();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.business";
        k.value = registerTM.getStoreName();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.mobileNumber";
        k.value = registerTM.getStorePhone();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.name";
        k.value = registerTM.getStoreOwner();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.state";
        k.value = registerTM.getRegion();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.city";
        k.value = registerTM.getAddress();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.region";
        k.value = registerTM.getPostCode();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.referencedByUser";
        k.value = registerTM.getReferencedUserId();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.type";
        k.value = registerTM.getPosType();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.associatedUserId";
        k.value = registerTM.getAssociatedUserId();
        additional.add(k);
        posInput.setCustomProfileFields(additional);
        return posInput;
    }

}
