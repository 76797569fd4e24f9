/*
 * Holds registration and profile data for a user and their store as plain fields with getters and
 * setters, and converts it between two server models. registerMEFromUserProfile builds one from a
 * UserProfile, copying picture, username, nickname, user id, pass and salt directly and picking
 * the store details out of the profile's custom key-value fields. posInputFromRegisterME goes the
 * other way, packing the store details back into key-value pairs on a PosInput. Field names do not
 * always match the keys: region travels as Personal.state, address as Personal.city and postCode
 * as Personal.region, and both converters use that same mapping.
 */
package com.valdeto.jaftradetool;

import com.teldarel.common.rest.model.KeyValueDTO;
import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.models.PosInput;

import java.util.ArrayList;
import java.util.List;

public class RegisterME {

    /**
     * Local id; the one-argument constructor sets only this field, and neither converter fills it.
     */
    private Long id;
    private String userId;
    private String picUrl;
    /**
     * Filled from the profile's username, and sent back out as both mobile number and username.
     */
    private String mobileNumber;
    private String posName;
    /**
     * Carries the Personal.state custom field, not Personal.region.
     */
    private String region;
    /**
     * Carries the Personal.city custom field; the store's street address is kept in storeAddress.
     */
    private String address;
    /**
     * Carries the Personal.region custom field.
     */
    private String postCode;
    private String storeAddress;
    private String storeName;
    /**
     * Carries Personal.mobileNumber, which is kept apart from mobileNumber.
     */
    private String storePhone;
    private String storeOwner;
    private String referencedUserId;
    /**
     * Filled from Personal.associatedUserId but not included in the PosInput that
     * posInputFromRegisterME builds.
     */
    private String associatedUserId;
    private String posType;
    private String pass;
    private String salt;
    /**
     * registerMEFromUserProfile always sets this to false.
     */
    private Boolean mustSave;

    public RegisterME() {
    }

    public RegisterME(Long id) {
        this.id = id;
    }

    public RegisterME(Long id, String userId, String picUrl, String mobileNumber, String posName, String region, String address, String postCode, String storeAddress, String storeName, String storePhone, String storeOwner, String referencedUserId, String associatedUserId, String posType, String pass, String salt, Boolean mustSave) {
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
     * Copies a UserProfile into a new RegisterME, leaving id and referencedUserId null.
     * userProfile must not be null, and each custom field entry needs a non-null key, since equals
     * is called on the key.
     */
    public static RegisterME registerMEFromUserProfile(UserProfile userProfile) {
        RegisterME registerME = new RegisterME();

        registerME.setPicUrl(userProfile.picUrl);
        registerME.setMobileNumber(userProfile.username);
        registerME.setPosName(userProfile.nickname);
        registerME.setUserId(userProfile.userId);
        // A null custom field list is skipped and leaves every store field null. Unknown keys are
        // ignored, and if a key appears twice the later entry wins; for example, an entry
        // Personal.city with value X sets address to X.
        if(userProfile.customUserProfileFieldList != null) {
            for (KeyValueDTO k : userProfile.customUserProfileFieldList) {
                String key = k.key;
                if (key.equals("Personal.address")) {
                    registerME.setStoreAddress(k.value);
                } else if (key.equals("Personal.business")) {
                    registerME.setStoreName(k.value);
                } else if (key.equals("Personal.mobileNumber")) {
                    registerME.setStorePhone(k.value);
                } else if (key.equals("Personal.name")) {
                    registerME.setStoreOwner(k.value);
                } else if (key.equals("Personal.state")) {
                    registerME.setRegion(k.value);
                } else if (key.equals("Personal.city")) {
                    registerME.setAddress(k.value);
                } else if (key.equals("Personal.region")) {
                    registerME.setPostCode(k.value);
                } else if (key.equals("Personal.associatedUserId")) {
                    registerME.setAssociatedUserId(k.value);
                } else if (key.equals("Personal.type")) {
                    registerME.setPosType(k.value);
                }
            }
        }
        registerME.setPass(userProfile.pass);
        registerME.setSalt(userProfile.salt);
        // A RegisterME built from server data starts with mustSave false.
        registerME.setMustSave(false);

        return registerME;
    }

    /**
     * Builds a PosInput by the reverse of the key mapping in registerMEFromUserProfile. All nine
     * pairs are added in a fixed order even when a value is null.
     */
    public static PosInput posInputFromRegisterME(RegisterME registerME) {
        PosInput posInput = new PosInput();
        posInput.setMobileNumber(registerME.getMobileNumber());
        // The mobile number doubles as the username, matching registerMEFromUserProfile, which
        // reads mobileNumber from username.
        posInput.setUsername(registerME.getMobileNumber());
        posInput.setName(registerME.getPosName());
        List<KeyValueDTO> additional = new ArrayList<>();
        KeyValueDTO pairAddress = new KeyValueDTO();
        pairAddress.key = "Personal.address";
        pairAddress.value = registerME.getStoreAddress();
        additional.add(pairAddress);
        KeyValueDTO pairName = new KeyValueDTO();
        pairName.key = "Personal.business";
        pairName.value = registerME.getStoreName();
        additional.add(pairName);
        KeyValueDTO pairPhone = new KeyValueDTO();
        pairPhone.key = "Personal.mobileNumber";
        pairPhone.value = registerME.getStorePhone();
        additional.add(pairPhone);
        KeyValueDTO pairOwnerName = new KeyValueDTO();
        pairOwnerName.key = "Personal.name";
        pairOwnerName.value = registerME.getStoreOwner();
        additional.add(pairOwnerName);
        KeyValueDTO pairState = new KeyValueDTO();
        pairState.key = "Personal.state";
        pairState.value = registerME.getRegion();
        additional.add(pairState);
        KeyValueDTO pairCity = new KeyValueDTO();
        pairCity.key = "Personal.city";
        pairCity.value = registerME.getAddress();
        additional.add(pairCity);
        KeyValueDTO pairPostcode = new KeyValueDTO();
        pairPostcode.key = "Personal.region";
        pairPostcode.value = registerME.getPostCode();
        additional.add(pairPostcode);
        KeyValueDTO pairUser = new KeyValueDTO();
        // referencedUserId goes out under Personal.referencedByUser, a key the reverse converter
        // does not read, and associatedUserId has no pair here.
        pairUser.key = "Personal.referencedByUser";
        pairUser.value = registerME.getReferencedUserId();
        additional.add(pairUser);
        KeyValueDTO pairPOSType = new KeyValueDTO();
        pairPOSType.key = "Personal.type";
        pairPOSType.value = registerME.getPosType();
        additional.add(pairPOSType);
        posInput.setCustomProfileFields(additional);

        return posInput;
    }
}
