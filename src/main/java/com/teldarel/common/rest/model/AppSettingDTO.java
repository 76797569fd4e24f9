/*
 * Holds one application setting as a key, a string value and an integer scope type, with constants
 * for the key strings the program uses.
 */
package com.teldarel.common.rest.model;

/**
 * @brief Application specific settings
 * 
 */
public class AppSettingDTO {

	/**
	 * These constants are the strings stored in key. The value is always held as a String, so
	 * numeric or boolean settings must be parsed by whoever reads them.
	 */
	public static final String KEY_PAYMENT_METHOD_ID = "paymentMethodId";
	public static final String KEY_REGISTRATION_SMS_REQUIRED = "regSmsReqd";
	public static final String KEY_REGISTRATION_SMS_TEMPLATE = "regSmsTmpl";
	public static final String KEY_REGISTRATION_SMS_SHORTCODE = "regSmsCode";
	public static final String KEY_APP_STORE_LINK = "appStoreUrl";
	public static final String KEY_INVITATION_SMS_BODY = "invSmsBody";

	private String key;
	private String value;
	private int scopeType;

	/**
	 * Leaves key and value null and scopeType 0 until the setters fill them.
	 */
	public AppSettingDTO() {
	}

	public AppSettingDTO(String key, String value, int scopeType) {
		this.key = key;
		this.value = value;
		this.scopeType = scopeType;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getScopeType() {
		return scopeType;
	}

	public void setScopeType(int scopeType) {
		this.scopeType = scopeType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Gives text such as AppSettingsDTO{regSmsReqd=true, scopeType=1}.
		return "AppSettingsDTO{" + key + "=" + value + ", scopeType=" + scopeType + "}";
	}
	
}
