package com.valdeto.jaftradetool;

import java.util.ArrayList;
import java.util.List;

/**
 * startDate is in epoch milliseconds. productData and referenceData are stored as CallCardIndex rows.
 */
public class CallCard {

    private String callCardId;
    private Long startDate;
    List<CallCardIndex> productData;
    List<CallCardIndex> referenceData;

    public CallCard() {
    }

    public CallCard(String callCardId) {
        this.callCardId = callCardId;
    }

    public CallCard(String callCardId, Long startDate) {
        this.callCardId = callCardId;
        this.startDate = startDate;
    }

    public String getCallCardId() {
        return callCardId;
    }

    public void setCallCardId(String callCardId) {
        this.callCardId = callCardId;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    /**
     * Not a column; created lazily, so an unset list reads as empty.
     */
    public List<CallCardIndex> getProductData() {
        if (productData == null) {
            productData = new ArrayList<CallCardIndex>();
        }
        return productData;
    }

    public void setProductData(List<CallCardIndex> productData) {
        this.productData = productData;
    }

    /**
     * Not a column; created lazily, so an unset list reads as empty.
     */
    public List<CallCardIndex> getReferenceData() {
        if (referenceData == null) {
            referenceData = new ArrayList<CallCardIndex>();
        }
        return referenceData;
    }

    public void setReferenceData(List<CallCardIndex> referenceData) {
        this.referenceData = referenceData;
    }

}
