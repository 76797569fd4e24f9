/*
 * Pairs a brand product id with an int sales amount for one invoice line, built empty for setters
 * or through the two-argument constructor.
 */
package com.valdeto.jaftradetool.models;

import java.io.Serializable;

public class InvoiceSalesRecordDTO implements Serializable {

    private String brandProductId;
    /**
     * A primitive int, so an unset amount reads as 0, not null.
     */
    private int salesAmount;

    public InvoiceSalesRecordDTO() {
    }

    public InvoiceSalesRecordDTO(String brandProductId, int salesAmount) {
        this.brandProductId = brandProductId;
        this.salesAmount = salesAmount;
    }

    public String getBrandProductId() {
        return brandProductId;
    }

    public void setBrandProductId(String brandProductId) {
        this.brandProductId = brandProductId;
    }

    public int getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(int salesAmount) {
        this.salesAmount = salesAmount;
    }
}
