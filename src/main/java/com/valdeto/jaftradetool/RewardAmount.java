/*
 * Pairs a String identifier and an Integer unit type, the two values RewardAmountDao stores, with
 * an Amount object that no column of that DAO writes or reads.
 */
package com.valdeto.jaftradetool;

public class RewardAmount {

    /**
     * Package-private and set only through setAmount; no constructor fills it.
     */
    Amount amount;
    private String id;
    private Integer unitTypeId;

    public RewardAmount() {
    }

    public RewardAmount(String id) {
        this.id = id;
    }

    public RewardAmount(String id, Integer unitTypeId) {
        this.id = id;
        this.unitTypeId = unitTypeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getUnitTypeId() {
        return unitTypeId;
    }

    public void setUnitTypeId(Integer unitTypeId) {
        this.unitTypeId = unitTypeId;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

}
