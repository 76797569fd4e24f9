/*
 * Describes a resource type by numeric id, an API name and a flag saying whether its content is
 * binary.
 */
package com.teldarel.common.rest.model;

import java.io.Serializable;

public class ResourceTypeTO implements Serializable {

	private static final long serialVersionUID = 6657548831537898529L;
	
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int resourceTypeId;
	private String resourceApiName;
	/**
	 * Primitive boolean, so it reads false until set.
	 */
	private boolean binary;
	
	public int getResourceTypeId() {
		return resourceTypeId;
	}
	public void setResourceTypeId(int resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}
	public String getResourceApiName() {
		return resourceApiName;
	}
	public void setResourceApiName(String resourceApiName) {
		this.resourceApiName = resourceApiName;
	}
	public boolean isBinary() {
		return binary;
	}
	public void setBinary(boolean binary) {
		this.binary = binary;
	}
	


}
