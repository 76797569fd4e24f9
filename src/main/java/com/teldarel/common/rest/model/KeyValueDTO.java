package com.teldarel.common.rest.model;

/**
 * @brief Key/Value tuple
 * 
 */
public class KeyValueDTO {
	/**
	 * Key
	 */
	public String key;
	
	/**
	 * Value of the key
	 */
	public String value;
	
}
