/*
 * Plain mutable bean for one resource record: an identifier, the item it belongs to, two Integer
 * type codes, a language ISO code, text and binary content both held as Strings, and a cached
 * hash. It has no logic beyond constructors and accessors. Every field is a reference type, so any
 * of them can be null.
 */
package com.valdeto.jaftradetool;

public class Resource {

    private Long id;
    private String itemId;
    private Integer itemTypeId;
    private Integer resourceTypeId;
    private String languageIsoCode;
    private String textResource;
    /**
     * Binary content is kept as a String, not a byte array, so any conversion between bytes and
     * text happens outside this class.
     */
    private String binaryResource;
    private String cachedHash;

    /**
     * Leaves all eight fields null.
     */
    public Resource() {
    }

    public Resource(Long id) {
        this.id = id;
    }

    /**
     * Stores the arguments unchanged in declaration order. itemTypeId and resourceTypeId are both
     * Integer, so swapping them in a positional call still compiles.
     */
    public Resource(Long id, String itemId, Integer itemTypeId, Integer resourceTypeId, String languageIsoCode, String textResource, String binaryResource, String cachedHash) {
        this.id = id;
        this.itemId = itemId;
        this.itemTypeId = itemTypeId;
        this.resourceTypeId = resourceTypeId;
        this.languageIsoCode = languageIsoCode;
        this.textResource = textResource;
        this.binaryResource = binaryResource;
        this.cachedHash = cachedHash;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public Integer getItemTypeId() {
        return itemTypeId;
    }

    public void setItemTypeId(Integer itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public Integer getResourceTypeId() {
        return resourceTypeId;
    }

    public void setResourceTypeId(Integer resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public String getLanguageIsoCode() {
        return languageIsoCode;
    }

    public void setLanguageIsoCode(String languageIsoCode) {
        this.languageIsoCode = languageIsoCode;
    }

    public String getTextResource() {
        return textResource;
    }

    public void setTextResource(String textResource) {
        this.textResource = textResource;
    }

    public String getBinaryResource() {
        return binaryResource;
    }

    public void setBinaryResource(String binaryResource) {
        this.binaryResource = binaryResource;
    }

    public String getCachedHash() {
        return cachedHash;
    }

    public void setCachedHash(String cachedHash) {
        this.cachedHash = cachedHash;
    }

}
