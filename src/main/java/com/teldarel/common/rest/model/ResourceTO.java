/*
 * Holds one resource: its id, the item type and item id it belongs to, a language ISO code, a
 * resource type id, text content and binary content both kept as Strings, and a cached hash.
 */
package com.teldarel.common.rest.model;

import java.io.Serializable;

public class ResourceTO implements Serializable {

	private static final long serialVersionUID = -3354606825687251744L;
	
	private Long id;
	private Integer itemTypeId;
	private String itemId;
	private String languageIsoCode;
	/**
	 * AchievmentDTO.getTitle and getDescription unbox this value to compare it with 1 and 2, so a
	 * null here throws there when such a list is read.
	 */
	private Integer resourceTypeId;
	private String textResource;
	private String binaryResource;
	private String cachedHash;
	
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
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getItemTypeId() {
		return itemTypeId;
	}
	/**
	 * Takes a boxed Integer, so null is accepted and stored.
	 */
	public void setItemTypeId(Integer  itemTypeId) {
		this.itemTypeId = itemTypeId;
	}
	public String getLanguageIsoCode() {
		return languageIsoCode;
	}
	public void setLanguageIsoCode(String languageIsoCode) {
		this.languageIsoCode = languageIsoCode;
	}
	public Integer getResourceTypeId() {
		return resourceTypeId;
	}
	public void setResourceTypeId(Integer resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}
	/**
	 * Static accessor for the serialization version constant, callable without an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getTextResource() {
		return textResource;
	}
	public void setTextResource(String textResource) {
		this.textResource = textResource;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	

}
