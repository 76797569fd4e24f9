/*
 * Serializable data holder for a virtual item. It carries identity and name, amounts and sell
 * amount kept as strings, level bounds, timestamps, flags and ordering, plus attached resources
 * and metadata. Every field is private and reached through a plain getter and setter pair, and no
 * method here validates or converts a value. The only logic is in getResources, which creates an
 * empty list on first access so callers can add to it without a null check.
 */
package com.teldarel.common.rest.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VirtualItemDTO implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible field changes; changing it
     * makes previously serialized items fail to deserialize.
     */
    private static final long serialVersionUID = -2127906596600549720L;
    private String itemId;
    private String itemName;
    private boolean universal;
    /**
     * Amounts are strings and are never parsed here, so any text that is set is returned
     * unchanged.
     */
    private String amount;
    private String sellAmount;
    private long dateUntilAvailable;
    private int sellUnitTypeId;
    private long dateCreated;
    private int relatedAvatarId;
    private String itemRepoId;
    private int minLevel;
    private int maxLevel;
    private boolean isGift;
    private boolean acknowledged;
    private boolean posted;
    private int unitTypeId;
    private long acquiredDate;
    private int ordering;

    private List<ResourceTO> resources;

    /**
     * Unlike resources, this array is not created on demand and may be null.
     */
    private MetadataDTO[] metadataDTOs;

    /**
     * @return the resources
     */
    public List<ResourceTO> getResources() {
        // Replaces a null list, including one set through setResources(null), with an empty
        // ArrayList and stores it. Later calls then return that same list, so additions made by a
        // caller stay in the item.
        if (this.resources == null) {
            this.resources = new ArrayList<>();
        }
        return resources;
    }

    /**
     * @param resources the resources to set
     */
    public void setResources(List<ResourceTO> resources) {
        // Stores the caller's list itself, so changes the caller makes to it afterwards show
        // through getResources.
        this.resources = resources;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getRelatedAvatarId() {
        return relatedAvatarId;
    }

    public void setRelatedAvatarId(int relatedAvatarId) {
        this.relatedAvatarId = relatedAvatarId;
    }

    public boolean isUniversal() {
        return universal;
    }

    public void setUniversal(boolean universal) {
        this.universal = universal;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getUnitTypeId() {
        return unitTypeId;
    }

    public void setUnitTypeId(int unitTypeId) {
        this.unitTypeId = unitTypeId;
    }

    public long getDateUntilAvailable() {
        return dateUntilAvailable;
    }

    public void setDateUntilAvailable(long dateUntilAvailable) {
        this.dateUntilAvailable = dateUntilAvailable;
    }

    public String getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(String sellAmount) {
        this.sellAmount = sellAmount;
    }

    public int getSellUnitTypeId() {
        return sellUnitTypeId;
    }

    public void setSellUnitTypeId(int sellUnitTypeId) {
        this.sellUnitTypeId = sellUnitTypeId;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public MetadataDTO[] getMetadataDTOs() {
        // Returns the stored array itself; writing into its elements changes this item.
        return metadataDTOs;
    }

    public void setMetadataDTOs(MetadataDTO[] metadataDTOs) {
        this.metadataDTOs = metadataDTOs;
    }

    public String getItemRepoId() {
        return itemRepoId;
    }

    public void setItemRepoId(String itemRepoId) {
        this.itemRepoId = itemRepoId;
    }

    public boolean isGift() {
        // The field is named isGift, so the accessor pair is isGift() and setGift().
        return isGift;
    }

    public void setGift(boolean isGift) {
        this.isGift = isGift;
    }

    /**
     * @return the acknowledged
     */
    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * @param acknowledged the acknowledged to set
     */
    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    /**
     * @return the posted
     */
    public boolean isPosted() {
        return posted;
    }

    /**
     * @param posted the posted to set
     */
    public void setPosted(boolean posted) {
        this.posted = posted;
    }

    /**
     * @return the acquiredDate
     */
    public long getAcquiredDate() {
        return acquiredDate;
    }

    /**
     * @param acquiredDate the acquiredDate to set
     */
    public void setAcquiredDate(long acquiredDate) {
        this.acquiredDate = acquiredDate;
    }

    /**
     * @return the ordering
     */
    public int getOrdering() {
        return ordering;
    }

    /**
     * @param ordering the ordering to set
     */
    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        // Stored as given; nothing here relates it to minLevel.
        this.maxLevel = maxLevel;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }
}
