/*
 * Holds one e-wallet entry: unit type id, transaction type, amount and event date as a long, with
 * plain getters and setters.
 */
package com.valdeto.jaftradetool.models;

public class EWalletDTO {

    private int unitTypeId;
    private int vmTransactionType;
    /**
     * The amount is a boxed Double and may be null, while the int and long fields default to 0.
     */
    private Double amount;
    private long eventDate;

    public int getUnitTypeId() {
        return unitTypeId;
    }

    public void setUnitTypeId(int unitTypeId) {
        this.unitTypeId = unitTypeId;
    }

    public int getVmTransactionType() {
        return vmTransactionType;
    }

    public void setVmTransactionType(int vmTransactionType) {
        this.vmTransactionType = vmTransactionType;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public long getEventDate() {
        return eventDate;
    }

    public void setEventDate(long eventDate) {
        this.eventDate = eventDate;
    }
}
