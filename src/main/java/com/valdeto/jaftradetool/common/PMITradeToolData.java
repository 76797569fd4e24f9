package com.valdeto.jaftradetool.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdeto.jaftradetool.models.Buyer;
import com.valdeto.jaftradetool.models.Seller;
import com.valdeto.jaftradetool.models.SimplifiedCallCardDTO;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;

/**
 * Static access to the app's stored data: the settings received from the server, their versions
 * and the user's choices, kept in the "PMITradeToolData" preferences (apart from
 * AppConfigurationHelper's file, which is cleared separately). The seller, buyer and invoice being
 * made are kept in memory only.
 */
public class PMITradeToolData {

    private static final String MY_PREFS_NAME = "PMITradeToolData";

    /**
     * Preference keys. The version keys are the names of the server settings they follow.
     */
    private static final String PREFS_APP_VERSION = "appVersion";
    private static final String PREFS_BRAND_ID = "PMIBrandId";
    private static final String PREFS_STATES_VERSION = "statesVersion";
    private static final String PREFS_METADATA_VERSION = "metadataKeysVersion";
    private static final String PREFS_PRODUCTS_VERSION = "productsVersion";
    private static final String PREFS_VIEWS_CONFIGURATION = "viewsConfiguration";
    private static final String PREFS_USER_REGISTERED_SINCE = "userRegisteredSince";
    private static final String PREFS_APP_FIRST_LAUNCH = "appFirstLaunch";
    private static final String PREFS_USER_LANGUAGE = "userLanguage";
    private static final String PREFS_PRODUCT_TYPE_DEFAULT = "productTypeDefault";

    /**
     * Versions never stored read as -1, below any version the server sends, so the first sync
     * always loads.
     */
    private static final int NO_VERSION = -1;

    private static SharedPreferences mSharedPreferences;

    private static Seller currentSeller;
    private static Buyer currentBuyer;
    private static SimplifiedCallCardRefUser currentSimplifiedCallCardRefUser;
    private static SimplifiedCallCardDTO currentSimplifiedCallCardDTO;

    /**
     * The preferences are static, so building one instance serves every static call.
     */
    public PMITradeToolData(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /*
        App settings, stored under the server setting's key
     */
    public static void saveAppSettingString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).commit();
    }

    public static String getAppSettingString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public static void saveAppSettingBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static void saveAppSettingInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).commit();
    }

    public static int getAppSettingInt(String key) {
        return mSharedPreferences.getInt(key, NO_VERSION);
    }

    public static void saveAppVersion(int appVersion) {
        saveAppSettingInt(PREFS_APP_VERSION, appVersion);
    }

    public static void saveBrandId(String brandId) {
        saveAppSettingString(PREFS_BRAND_ID, brandId);
    }

    /**
     * Never null: the value is used as a database query argument.
     */
    public static String getBrandId() {
        String brandId = mSharedPreferences.getString(PREFS_BRAND_ID, "");
        return brandId == null ? "" : brandId;
    }

    public static int getStatesVersion() {
        return getAppSettingInt(PREFS_STATES_VERSION);
    }

    public static void saveStatesVersion(int version) {
        saveAppSettingInt(PREFS_STATES_VERSION, version);
    }

    public static int getMetadataVersion() {
        return getAppSettingInt(PREFS_METADATA_VERSION);
    }

    public static void saveMetadataVersion(int version) {
        saveAppSettingInt(PREFS_METADATA_VERSION, version);
    }

    public static int getProductsVersion(Context context) {
        return getAppSettingInt(PREFS_PRODUCTS_VERSION);
    }

    public static void saveProductsVersion(int version) {
        saveAppSettingInt(PREFS_PRODUCTS_VERSION, version);
    }

    public static void saveViewsConfiguration(String viewsConfiguration) {
        saveAppSettingString(PREFS_VIEWS_CONFIGURATION, viewsConfiguration);
    }

    /**
     * "-1" until users were loaded once; then the time of that load (epoch ms as text), from which
     * later loads fetch only the users that changed.
     */
    public static String getUserRegisteredSince() {
        return mSharedPreferences.getString(PREFS_USER_REGISTERED_SINCE, "-1");
    }

    public static void saveUserRegisteredSince(String since) {
        saveAppSettingString(PREFS_USER_REGISTERED_SINCE, since);
    }

    /**
     * True until a first login saves false, and again after clearSharedPreferences.
     */
    public static boolean isAppFirstLaunch() {
        return mSharedPreferences.getBoolean(PREFS_APP_FIRST_LAUNCH, true);
    }

    public static void saveAppFirstLaunch(boolean firstLaunch) {
        saveAppSettingBoolean(PREFS_APP_FIRST_LAUNCH, firstLaunch);
    }

    public static String getUserLanguage() {
        return mSharedPreferences.getString(PREFS_USER_LANGUAGE, "");
    }

    public static void setUserLanguage(String languageCode) {
        saveAppSettingString(PREFS_USER_LANGUAGE, languageCode);
    }

    /**
     * "" when no product type was chosen yet.
     */
    public static String getProductTypeDefault() {
        String productType = mSharedPreferences.getString(PREFS_PRODUCT_TYPE_DEFAULT, "");
        return productType == null ? "" : productType;
    }

    public static void setProductTypeDefault(String productType) {
        saveAppSettingString(PREFS_PRODUCT_TYPE_DEFAULT, productType);
    }

    public static void clearSharedPreferences() {
        mSharedPreferences.edit().clear().commit();
    }

    /*
        The invoice being made
     */
    public static Seller getCurrentSeller() {
        return currentSeller;
    }

    public static void setCurrentSeller(Seller seller) {
        currentSeller = seller;
    }

    /**
     * Marks the seller as the logged-in user when its user id is userId, then keeps it.
     */
    public static void setCurrentSeller(Seller seller, String userId) {
        seller.setIsMe(seller.getUserId() != null && seller.getUserId().equalsIgnoreCase(userId));
        currentSeller = seller;
    }

    public static Buyer getCurrentBuyer() {
        return currentBuyer;
    }

    public static void setCurrentBuyer(Buyer buyer) {
        currentBuyer = buyer;
    }

    public static SimplifiedCallCardRefUser getCurrentSimplifiedCallCardRefUser() {
        return currentSimplifiedCallCardRefUser;
    }

    public static void setCurrentSimplifiedCallCardRefUser(SimplifiedCallCardRefUser refUser) {
        currentSimplifiedCallCardRefUser = refUser;
    }

    public static SimplifiedCallCardDTO getCurrentSimplifiedCallCardDTO() {
        return currentSimplifiedCallCardDTO;
    }

    public static void setCurrentSimplifiedCallCardDTO(SimplifiedCallCardDTO callCardDTO) {
        currentSimplifiedCallCardDTO = callCardDTO;
    }
}
