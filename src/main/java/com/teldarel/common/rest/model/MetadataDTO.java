/*
 * Serializable holder pairing a metadata key id with a string value, read and set through plain
 * accessors.
 */
package com.teldarel.common.rest.model;

import java.io.Serializable;

/**
 * One metadata key and its value attached to an item.
 */
public class MetadataDTO implements Serializable {

	/**
	 * Fixed id that Java serialization checks when reading a stream back.
	 */
	private static final long serialVersionUID = 1L;

	private String metadataKeyId;
	private String value;

	public String getMetadataKeyId() {
		return metadataKeyId;
	}

	public void setMetadataKeyId(String metadataKeyId) {
		this.metadataKeyId = metadataKeyId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
