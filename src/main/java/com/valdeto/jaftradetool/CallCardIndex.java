/*
 * A plain bean for one CALL_CARD_INDEX row that CallCardIndexDao fills and reads. id is the row
 * key, set after insert, while callCardId and itemTypeId are nullable and stored as given.
 */
package com.valdeto.jaftradetool;

/**
 * Links an item to a call card; itemTypeId 107 is product data and 53 reference data.
 */
public class CallCardIndex {

    private Long id;
    private String callCardId;
    /**
     * Boxed, so an unset value is stored as NULL; the DAO writes it with bindLong.
     */
    private Integer itemTypeId;

    public CallCardIndex() {
    }

    public CallCardIndex(Long id) {
        this.id = id;
    }

    public CallCardIndex(Long id, String callCardId, Integer itemTypeId) {
        this.id = id;
        this.callCardId = callCardId;
        this.itemTypeId = itemTypeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCallCardId() {
        return callCardId;
    }

    public void setCallCardId(String callCardId) {
        this.callCardId = callCardId;
    }

    public Integer getItemTypeId() {
        return itemTypeId;
    }

    public void setItemTypeId(Integer itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

}
