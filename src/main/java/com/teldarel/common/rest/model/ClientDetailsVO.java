/*
 * Holds three strings identifying a client: a user group id, magicKey and an application id. Each
 * has a plain getter and setter with no checks, and each stays null until set.
 */
package com.teldarel.common.rest.model;

public class ClientDetailsVO {
	private String userGroupId;
	private String magicKey;
	private String applicationId;
	
	public String getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
	public String getMagicKey() {
		return magicKey;
	}
	public void setMagicKey(String magicKey) {
		this.magicKey = magicKey;
	}
	public String getUserGroupId() {
		return userGroupId;
	}
	public void setUserGroupId(String userGroupId) {
		this.userGroupId = userGroupId;
	}
	
	
	
}
