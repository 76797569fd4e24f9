/*
 * Holds one point-of-sale registration as a mutable bean and converts it to and from two outside
 * shapes. registerPOSFromUserProfile fills a bean from a UserProfile by matching each custom
 * profile field's key against a fixed set of "Personal.*" keys. posInputFromRegisterPOS turns a
 * bean back into a PosInput that carries the same keys as a list of KeyValueDTO entries. Both
 * conversions are static and share no state, so the key strings in the two methods must stay
 * identical for a value to survive a round trip.
 */
package com.valdeto.jaftradetool;

import com.teldarel.common.rest.model.KeyValueDTO;
import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.models.PosInput;

import java.util.ArrayList;
import java.util.List;

public class RegisterPOS {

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
    /**
     * posInputFromRegisterPOS writes this out under "Personal.referencedByUser", but the profile
     * conversion has no branch for that key, so a bean built from a profile has it null.
     */
    private String referencedUserId;
    private String posType;
    /**
     * The Boolean and date fields are boxed and may be null; the profile conversion sets mustSave
     * to false and leaves mandatory, startDate, endDate and visitedOK null.
     */
    private Boolean mustSave;
    private Boolean mandatory;
    private Long startDate;
    private Long endDate;
    private Boolean visitedOK;

    /**
     * Leaves every field null; registerPOSFromUserProfile starts from this and fills fields
     * through setters.
     */
    public RegisterPOS() {
    }

    /**
     * Sets only the identifier; every other field, including the Boolean flags, stays null.
     */
    public RegisterPOS(Long id) {
        this.id = id;
    }

    /**
     * Assigns each argument to the field of the same name, in declaration order, with no
     * validation or defaults.
     */
    public RegisterPOS(Long id, String userId, String picUrl, String mobileNumber, String posName, String region, String address, String postCode, String storeAddress, String storeName, String storePhone, String storeOwner, String referencedUserId, String posType, Boolean mustSave, Boolean mandatory, Long startDate, Long endDate, Boolean visitedOK) {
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
        this.posType = posType;
        this.mustSave = mustSave;
        this.mandatory = mandatory;
        this.startDate = startDate;
        this.endDate = endDate;
        this.visitedOK = visitedOK;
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
    public String getPosType() {
        return posType;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public Boolean getMustSave() {
        return mustSave;
    }

    public void setMustSave(Boolean mustSave) {
        this.mustSave = mustSave;
    }
    public Boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public Boolean getVisitedOK() {
        return visitedOK;
    }

    public void setVisitedOK(Boolean visitedOK) {
        this.visitedOK = visitedOK;
    }
    /**
     * Copies the profile's picture URL, its username as the mobile number, its nickname as the POS
     * name and its user id, then scans the custom field list; id is never set here.
     */
    public static RegisterPOS registerPOSFromUserProfile(UserProfile userProfile) {
        RegisterPOS registerPOS = new RegisterPOS();
        registerPOS.setPicUrl(userProfile.picUrl);
        registerPOS.setMobileNumber(userProfile.username);
        registerPOS.setPosName(userProfile.nickname);
        registerPOS.setUserId(userProfile.userId);
        // A null custom field list is skipped, which leaves all store and location fields null.
        if (userProfile.customUserProfileFieldList != null) {
            for (KeyValueDTO k : userProfile.customUserProfileFieldList) {
                final String key = k.key;
                // Each entry matches at most one branch, and keys matching none are ignored; if a
                // key appears twice, the later entry overwrites the earlier. "Personal.state"
                // fills region, "Personal.city" fills address and "Personal.region" fills
                // postCode, the same pairing posInputFromRegisterPOS writes back.
                if (key.equals("Personal.address"))
                    registerPOS.setStoreAddress(k.value);
                else if (key.equals("Personal.business"))
                    registerPOS.setStoreName(k.value);
                else if (key.equals("Personal.mobileNumber"))
                    registerPOS.setStorePhone(k.value);
                else if (key.equals("Personal.name"))
                    registerPOS.setStoreOwner(k.value);
                else if (key.equals("Personal.state"))
                    registerPOS.setRegion(k.value);
                else if (key.equals("Personal.city"))
                    registerPOS.setAddress(k.value);
                else if (key.equals("Personal.region"))
                    registerPOS.setPostCode(k.value);
                else if (key.equals("Personal.type"))
                    registerPOS.setPosType(k.value);
            }
        }
        // Set to false rather than left null, so getMustSave on a profile-built bean does not
        // return null.
        registerPOS.setMustSave(false);
        return registerPOS;
    }
    /**
     * Builds the payload in the other direction: the bean's mobile number goes into both
     * mobileNumber and username, and posName becomes the name. id, userId, picUrl and the Boolean
     * and date fields are not carried over.
     */
    public static PosInput posInputFromRegisterPOS(RegisterPOS registerPOS) {
        PosInput posInput = new PosInput();
        posInput.setMobileNumber(registerPOS.getMobileNumber());
        posInput.setUsername(registerPOS.getMobileNumber());
        posInput.setName(registerPOS.getPosName());
        KeyValueDTO k;
        // Gets exactly nine entries in a fixed order, one per key, even when the bean's value is
        // null; a null field is therefore sent as a key with a null value rather than left out.
        List<KeyValueDTO> additional = new ArrayList<KeyValueDTO>();
        k = new KeyValueDTO();
        k.key = "Personal.address";
        k.value = registerPOS.getStoreAddress();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.business";
        k.value = registerPOS.getStoreName();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.mobileNumber";
        k.value = registerPOS.getStorePhone();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.name";
        k.value = registerPOS.getStoreOwner();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.state";
        k.value = registerPOS.getRegion();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.city";
        k.value = registerPOS.getAddress();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.region";
        k.value = registerPOS.getPostCode();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.referencedByUser";
        k.value = registerPOS.getReferencedUserId();
        additional.add(k);
        k = new KeyValueDTO();
        k.key = "Personal.type";
        k.value = registerPOS.getPosType();
        additional.add(k);
        // Every KeyValueDTO in the list is created in this call, so no entry is shared between two
        // payloads.
        posInput.setCustomProfileFields(additional);
        return posInput;
    }

}
