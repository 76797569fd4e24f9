/*
 * Describes a language by numeric id, code and description, with separate flags saying whether it
 * is active on mobile and on web.
 */
package com.teldarel.common.rest.model;

import java.io.Serializable;

public class LanguageTO implements Serializable {

	private static final long serialVersionUID = -7609557770175782965L;
	
	/**
	 * Boxed Integer, so the id is null until set.
	 */
	private Integer languageId;
	private String languageCode;
	private String langDescription;
	/**
	 * Boxed Boolean, so the flag can be null. Unboxing a null result into a boolean throws
	 * NullPointerException.
	 */
	private Boolean mobile_active;
	private Boolean web_active;
	
	public Integer getLanguageId() {
		return languageId;
	}
	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
	}
	public String getLanguageCode() {
		return languageCode;
	}
	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
	public String getLangDescription() {
		return langDescription;
	}
	public void setLangDescription(String langDescription) {
		this.langDescription = langDescription;
	}
	public Boolean getMobile_active() {
		return mobile_active;
	}
	public void setMobile_active(Boolean mobile_active) {
		this.mobile_active = mobile_active;
	}
	public Boolean getWeb_active() {
		return web_active;
	}
	public void setWeb_active(Boolean web_active) {
		this.web_active = web_active;
	}
}
