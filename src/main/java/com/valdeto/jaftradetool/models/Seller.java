/*
 * Holds a seller's contact, store and picture details as a serializable bean. The two static
 * factories build a new instance by copying the same nine fields from either a RegisterME or a
 * RegisterTM record. postCode and isMe are not touched by either factory, so they keep their
 * defaults (null and false) until their setters are called.
 */
package com.valdeto.jaftradetool.models;

import com.valdeto.jaftradetool.RegisterME;
import com.valdeto.jaftradetool.RegisterTM;

import java.io.Serializable;

public class Seller  implements Serializable{
    /**
     * Boxed Long, so an unset id stays null rather than 0.
     */
    private Long id;
    private String userId;
    private String mobileNumber;
    private String address;
    private String posName;
    private String postCode;
    private String storeAddress;
    private String storeOwner;

    private String region;

    private String picUrl;

    /**
     * Neither factory below sets this flag, so it stays false until setIsMe is called.
     */
    private boolean isMe;

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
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

    /**
     * Copies picUrl, id, userId, address, mobile number, region, POS name, store owner and store
     * address from the RegisterME into a fresh Seller, leaving postCode null and isMe false. A
     * null argument throws NullPointerException at the first getter call.
     */
    public static Seller getSellerFromRegisterME(RegisterME me){
        Seller seller = new Seller();
        seller.setPicUrl(me.getPicUrl());
        seller.setId(me.getId());
        seller.setUserId(me.getUserId());
        seller.setAddress(me.getAddress());
        seller.setMobileNumber(me.getMobileNumber());
        seller.setRegion(me.getRegion());
        seller.setPosName(me.getPosName());
        seller.setStoreOwner(me.getStoreOwner());
        seller.setStoreAddress(me.getStoreAddress());
        return seller;
    }
    /**
     * Performs the same field-by-field copy as getSellerFromRegisterME, but from a RegisterTM;
     * when a field is added to one factory, the other needs the same line.
     */
    public static Seller getSellerFromRegisterTM(RegisterTM tm){
        Seller seller = new Seller();
        seller.setPicUrl(tm.getPicUrl());
        seller.setId(tm.getId());
        seller.setUserId(tm.getUserId());
        seller.setAddress(tm.getAddress());
        seller.setMobileNumber(tm.getMobileNumber());
        seller.setRegion(tm.getRegion());
        seller.setPosName(tm.getPosName());
        seller.setStoreOwner(tm.getStoreOwner());
        seller.setStoreAddress(tm.getStoreAddress());
        return seller;
    }
}
