/*
 * Holds process-wide state for the app and makes it reachable through a static instance:
 * configuration, the current user objects, profile, server settings, three change flags, fonts and
 * the chosen language. onCreate, which Android runs before any activity is created, starts crash
 * reporting and stores the instance. It then loads two fonts from assets, sets up the database,
 * builds the helpers and replaces the default language code with the saved one. Most members are
 * plain getters and setters. getAppSetting searches the settings list, getLanguage falls back to
 * English, and setLanguage also persists the choice.
 */
package com.valdeto.jaftradetool;

import android.app.Application;
import android.graphics.Typeface;

import com.crashlytics.android.Crashlytics;
import com.teldarel.common.rest.model.AppSettingDTO;
import com.valdeto.jaftradetool.common.AppConfigurationHelper;
import com.valdeto.jaftradetool.common.InvoiceHelper;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.database.DatabaseHelper;
import com.valdeto.jaftradetool.models.AppConfig;
import com.valdeto.jaftradetool.models.Language;
import com.valdeto.jaftradetool.models.UserInfo;
import com.valdeto.jaftradetool.models.UserProfileVO;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class PMITradeToolApplication extends Application {

	/**
	 * This stays null until onCreate assigns it, so getInstance returns null before then.
	 */
	private static PMITradeToolApplication instance;
	AppConfig appConfig;
	private UserInfo userInfo;
	RegisterME currentMEUser;
	RegisterTM currentTMUser;
	private UserProfileVO userProfileVO;
	private boolean userProfilePuctureUpdated = false;

	private boolean userProfileUpdated = false;

	private boolean userMessagesUpdated = false;

	private List<AppSettingDTO> appSettings;

	public RegisterME getCurrentMEUser() {
		return currentMEUser;
	}

	public void setCurrentMEUser(RegisterME currentUser) {
		this.currentMEUser = currentUser;
	}

	public RegisterTM getCurrentTMUser() {
		return currentTMUser;
	}

	public void setCurrentTMUser(RegisterTM currentUser) {
		this.currentTMUser = currentUser;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	public static PMITradeToolApplication getInstance() {
		return instance;
	}

	public void setAppConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
	}

	public boolean isUserProfileUpdated() {
		return userProfileUpdated;
	}

	public void setUserProfileUpdated(boolean userProfileUpdated) {
		this.userProfileUpdated = userProfileUpdated;
	}

	public boolean isUserMessagesUpdated() {
		return userMessagesUpdated;
	}

	public void setUserMessagesUpdated(boolean userMessagesUpdated) {
		this.userMessagesUpdated = userMessagesUpdated;
	}

	public boolean isUserProfilePuctureUpdated() {
		return userProfilePuctureUpdated;
	}

	public void setUserProfilePuctureUpdated(boolean userProfilePuctureUpdated) {
		this.userProfilePuctureUpdated = userProfilePuctureUpdated;
	}

	public void setUserInfo(final UserInfo _userInfo) {
		this.userInfo = _userInfo;
	}

	public UserInfo getUserInfo() {
		return this.userInfo;
	}

	public void setAppSettings(final List<AppSettingDTO> appSettings) {
		this.appSettings = appSettings;
	}

	public List<AppSettingDTO> getAppSettings() {
		return this.appSettings;
	}
	
	/**
	 * Returns the first setting whose key equals key, or null when the list is null, empty or has
	 * no match. With settings keyed "a" and "b", a lookup of "b" checks "a" first and then returns
	 * the second entry. A null key is rejected with IllegalArgumentException before the list is
	 * touched.
	 */
	public AppSettingDTO getAppSetting(final String key) {
		if (key == null) {
			throw new IllegalArgumentException("Key value should not be null!");
		}
		AppSettingDTO toReturn = null;
		if (this.appSettings != null && !this.appSettings.isEmpty()) {
			for (final AppSettingDTO s : appSettings) {
				if (s.getKey().equals(key)) {
					toReturn = s;
					break;
				}
			}
		}
		return toReturn;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public Typeface getTypefaceBold() {
		return typefaceBold;
	}

	/**
	 * Both fonts stay null until onCreate loads them, so getTypeface and getTypefaceBold return
	 * null before then.
	 */
	Typeface typeface;

	Typeface typefaceBold;

	AppConfigurationHelper appConfigurationHelper;
	InvoiceHelper invoiceHelper;

	@Override
	public void onCreate() {
		super.onCreate();

		Fabric.with(this, new Crashlytics());
		instance = this;

		typeface = Typeface.createFromAsset(getAssets(), "fonts/gotham-book.ttf");
		typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/gotham-bold.ttf");

		// initializing db
		DatabaseHelper.setupDb(this);
		invoiceHelper = new InvoiceHelper(this);
		new PMITradeToolData(this);
		appConfigurationHelper = new AppConfigurationHelper(this);
		// Overwrites the "en" default of languageCode with the code that the configuration helper
		// returns.
		languageCode = appConfigurationHelper.getLanguageCodeString();

	}

	Language language;

	/**
	 * On the first call with no language set, this builds an English language marked as the
	 * default and keeps it. Later calls return that same object until setLanguage replaces it.
	 */
	public Language getLanguage() {
		if (language == null) {
			language = new Language();
			language.setCode("en");
			language.setDefaultLang(true);
			language.setName("English");
		}
		return language;
	}

	String languageCode = "en";

	public void setLanguageCode(String code) {
		this.languageCode = code;
	}

	public String getLanguageCode() {
		return this.languageCode;
	}

	/**
	 * This also saves the language through appConfigurationHelper, which onCreate creates, so it
	 * must not run before onCreate. languageCode is a separate field and is not changed here.
	 */
	public void setLanguage(Language language) {
		this.language = language;
		appConfigurationHelper.saveLanguageString(language);
	}

	public UserProfileVO getUserProfileVO() {
		return userProfileVO;
	}

	public void setUserProfileVO(UserProfileVO userProfileVO) {
		this.userProfileVO = userProfileVO;
	}
}
