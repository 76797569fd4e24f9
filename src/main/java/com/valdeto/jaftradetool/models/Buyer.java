/*
 * Describes a buyer by id, user id, mobile number, POS name, region, address, picture URL, store
 * owner and store address. Three static factories build a Buyer from RegisterME, RegisterTM or
 * RegisterPOS by copying the same nine values through the setters. A Buyer therefore looks the
 * same whichever registration type it came from. Instances are Serializable, and every field is a
 * Long or a String.
 */
package com.valdeto.jaftradetool.models;

import com.valdeto.jaftradetool.RegisterME;
import com.valdeto.jaftradetool.RegisterPOS;
import com.valdeto.jaftradetool.RegisterTM;

import java.io.Serializable;

public class Buyer  implements Serializable {

    /**
     * Boxed Long constant, so compare ids to it with equals: -10000 lies outside the small cached
     * Long range, and == between two separately boxed Longs with that value tests identity and
     * gives false.
     */
    public static final Long ADD_ID = -10000L;

    /**
     * The id is a boxed Long and stays null until set, unlike a primitive that would default to 0.
     */
    private Long id;
    private String userId;
    private String mobileNumber;
    private String posName;
    private String region;
    private String address;
    private String picUrl;
    private String storeOwner;
    private String storeAddress;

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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getStoreOwner() {
        return storeOwner;
    }

    public void setStoreOwner(String storeOwner) {
        this.storeOwner = storeOwner;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    /**
     * Copies picture URL, id, user id, address, mobile number, region, POS name, store owner and
     * store address one to one. A null register throws NullPointerException on the first getter
     * call.
     */
    public static Buyer getBuyerFromRegisterME(RegisterME register) {
        Buyer buyer = new Buyer();
        buyer.setPicUrl(register.getPicUrl());
        buyer.setId(register.getId());
        buyer.setUserId(register.getUserId());
        buyer.setAddress(register.getAddress());
        buyer.setMobileNumber(register.getMobileNumber());
        buyer.setRegion(register.getRegion());
        buyer.setPosName(register.getPosName());
        buyer.setStoreOwner(register.getStoreOwner());
        buyer.setStoreAddress(register.getStoreAddress());
        return buyer;
    }

    /**
     * Same nine-field copy as the RegisterME factory. A field added to Buyer must be added to all
     * three factories, or it stays null in the result.
     */
    public static Buyer getBuyerFromRegisterTM(RegisterTM register) {
        Buyer buyer = new Buyer();
        buyer.setPicUrl(register.getPicUrl());
        buyer.setId(register.getId());
        buyer.setUserId(register.getUserId());
        buyer.setAddress(register.getAddress());
        buyer.setMobileNumber(register.getMobileNumber());
        buyer.setRegion(register.getRegion());
        buyer.setPosName(register.getPosName());
        buyer.setStoreOwner(register.getStoreOwner());
        buyer.setStoreAddress(register.getStoreAddress());
        return buyer;
    }

    /**
     * Same copy again for RegisterPOS: the values are taken as returned, with no checks or
     * defaults.
     */
    public static Buyer getBuyerFromRegisterPOS(RegisterPOS register) {
        Buyer buyer = new Buyer();
        buyer.setPicUrl(register.getPicUrl());
        buyer.setId(register.getId());
        buyer.setUserId(register.getUserId());
        buyer.setAddress(register.getAddress());
        buyer.setMobileNumber(register.getMobileNumber());
        buyer.setRegion(register.getRegion());
        buyer.setPosName(register.getPosName());
        buyer.setStoreOwner(register.getStoreOwner());
        buyer.setStoreAddress(register.getStoreAddress());
        return buyer;
    }
}
