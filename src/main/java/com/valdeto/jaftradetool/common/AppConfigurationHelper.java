package com.valdeto.jaftradetool.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.teldarel.common.rest.model.AppSettingDTO;
import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.Metadata;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.PredefinedValue;
import com.valdeto.jaftradetool.Product;
import com.valdeto.jaftradetool.RegisterME;
import com.valdeto.jaftradetool.RegisterPOS;
import com.valdeto.jaftradetool.RegisterTM;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.State;
import com.valdeto.jaftradetool.database.MyMetadataDao;
import com.valdeto.jaftradetool.database.MyProductDao;
import com.valdeto.jaftradetool.database.MyRegisterMEDao;
import com.valdeto.jaftradetool.database.MyRegisterPOSDao;
import com.valdeto.jaftradetool.database.MyRegisterTMDao;
import com.valdeto.jaftradetool.database.MyResourceDao;
import com.valdeto.jaftradetool.database.MyStateDao;
import com.valdeto.jaftradetool.database.MyValueDao;
import com.valdeto.jaftradetool.models.AppConfig;
import com.valdeto.jaftradetool.models.Language;
import com.valdeto.jaftradetool.models.ResourceType;
import com.valdeto.jaftradetool.net.TalosGateway;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppConfigurationHelper {

    /*
        Member/s
     */
    private static final String MY_PREFS_NAME = "CencusConfiguration";

    private static AppConfigurationHelper mInstance;
    private static SharedPreferences mSharedPreferences;

    private static Context mContext;

    /**
     * These are the preference keys. Renaming one makes values already saved under the old name
     * unreadable.
     */
    public final String PREFS_APP_CONFIGURATION_DATA 	= "appConfigurationData";
    public final String PREFS_APP_LANGUAGE              = "appLanguage";
    public final String PREFS_APP_LANGUAGE_CODE         = "appLanguageCode";
    
    /**
     * The instance, context and preferences are static, so each construction replaces them for
     * every caller. The Context passed here is held for as long as the class stays loaded.
     */
    public AppConfigurationHelper(Context context) {
        mInstance = this;
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null until a helper has been constructed once.
     */
    public static AppConfigurationHelper getInstance() {
        return mInstance;
    }

    /*
		Logic
	 */

    /*
        Method loads App configuration string from shared preferences  and converts it to AppConfig object
        Parameters: none
        Return: AppConfig, if the string is not null or empty
        see: appSettings
    */
    public AppConfig loadAppConfig() {
        AppConfig appConfig = null;

        String appConfigString = getAppConfigString();

        // An empty or unparseable stored string yields null. Parse errors are printed and
        // swallowed.
        if (!Utils.isNullOrEmptyString(appConfigString)) {
            try {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();

                Type appConfigType = new TypeToken<AppConfig>(){}.getType();
                appConfig = gson.fromJson(appConfigString, appConfigType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appConfig;
    }

    /*
        Method gets App configuration string from shared preferences
        Parameters: none
        Return: String (empty if not set)
        see: appSettings
    */
    public String getAppConfigString() {
        // Returns an empty string when the key was never written.
        return mSharedPreferences.getString(PREFS_APP_CONFIGURATION_DATA, "");
    }


    /*
        Method converts App configuration object to string and saves it on shared preferences
        Parameters: appConfig (AppConfig)
        Return: none
        see: appSettings
    */
    public void saveAppConfigString(AppConfig appConfig) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();

        final String appConfigString = gson.toJson(appConfig);

        saveAppConfigString(appConfigString);
    }

    /*
        Method saves App configuration string to shared preferences
        Parameters: appConfigString (String)
        Return: none
        see: appSettings
    */
    public void saveAppConfigString(String appConfigString) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        editor.putString(PREFS_APP_CONFIGURATION_DATA, appConfigString);
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }

    /*
        Method loads Language string from shared preferences and converts it to Language object
        Parameters: none
        Return: Language, default "English" value if the string is null or empty
        see: appSettings
    */
    public Language loadLanguage() {
        // English is returned when nothing is stored and also when the stored text fails to parse,
        // since language is reassigned only on success.
        Language language = new Language("en", "English");

        String languageString = getLanguageString();

        if (!Utils.isNullOrEmptyString(languageString)) {
            try {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();

                Type languageType = new TypeToken<Language>(){}.getType();
                language = gson.fromJson(languageString, languageType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return language;
    }

    /*
        Method gets Language Code string from shared preferences
        Parameters: none
        Return: String (empty if not set), for example("de")
        see: getLanguageString()
    */
    public String getLanguageCodeString() {
        return mSharedPreferences.getString(PREFS_APP_LANGUAGE_CODE, "");
    }

    /*
        Method saves Language Code string to shared preferences
        Parameters: languageString (String)
        Return: none
        see: getLanguageString()
    */
    public void saveLanguageCodeString(String languageString) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        editor.putString(PREFS_APP_LANGUAGE_CODE, languageString);
        editor.commit();
    }

    /*
        Method gets Language string from shared preferences
        Parameters: none
        Return: String (empty if not set), for example("{"name":"English","code":"en"}")
        see: saveLanguageString()
    */
    public String getLanguageString() {
        return mSharedPreferences.getString(PREFS_APP_LANGUAGE, "");
    }

    /*
        Method converts Language object to string and saves it on shared preferences
        Parameters: language (Language)
        Return: none
        see: saveLanguageCodeString()
    */
    public void saveLanguageString(Language language) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();

        final String languageString = gson.toJson(language);

        saveLanguageString(languageString);
    }

    /*
        Method saves Language string to shared preferences
        Parameters: languageString (String)
        Return: none
        see: saveLanguageCodeString()
    */
    public void saveLanguageString(String languageString) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        editor.putString(PREFS_APP_LANGUAGE, languageString);
        editor.commit();
    }

    /*
        Method loads resources from Talos REST API and save it to DB
        Parameters: talosGateway (TalosGateway)
        Return: boolean, true if the resources were stored
        see: getLabelsResource(), getLogoResource()
    */
    public boolean loadAppResources(TalosGateway talosGateway) {
        try {
            // get labels and logo for the current language
            Resource resourceLabels = getLabelsResource();
            Resource resourceLogo = getLogoResource();


            List<Resource> resources = new ArrayList<Resource>();
            resources.add(resourceLabels);
            resources.add(resourceLogo);

            List<Resource> labelsAndLogoFromAPI = talosGateway.getResources(resources);

            if (labelsAndLogoFromAPI != null) {
                // Nothing is stored when the gateway returns null. Any exception, including one
                // from the language lookup, is swallowed and reported as false.
                MyResourceDao.insertOrUpdateResourceListInDB(labelsAndLogoFromAPI);
                return true;
            }
        } catch (Exception ex) {
            // do nothing
        }
        return false;
    }

    /*
    Method loads metadata keys from Talos REST API and save it to DB
    Parameters: talosGateway (TalosGateway)
    Return: boolean
*/
    public boolean loadMetadata(TalosGateway talosGateway) {
        List<Metadata> metadataListFromAPI = talosGateway.getMetadataKeys(160);
        if (metadataListFromAPI != null) {
            MyMetadataDao.insertMetadataListInDB(metadataListFromAPI);
            return true;
        }
        return false;
    }

    /*
    Method loads states from Talos REST API and save it to DB
       Parameters: talosGateway (TalosGateway)
    */
    public boolean loadStates(TalosGateway talosGateway) {
        List<State> statesListFromAPI = talosGateway.getStates("0FD52C78-5A2C-480B-992E-33D4365C02FA");
        if (statesListFromAPI != null) {
            MyStateDao.insertStateListInDB(statesListFromAPI);
            return true;
        }
        return false;
    }
    /*
    Method loads values from Talos REST API and save it to DB
       Parameters: talosGateway (TalosGateway)
       Returns: boolean
    */
    public boolean loadValues(TalosGateway talosGateway) {
        List<PredefinedValue> salesUnitValuesFromAPI = talosGateway.getValues("DCE914DA-D87C-4274-837B-420E4DB038F1");
        if (salesUnitValuesFromAPI != null) {
            MyValueDao.insertValueListInDB(salesUnitValuesFromAPI, "DCE914DA-D87C-4274-837B-420E4DB038F1");

            // Labels for these values are fetched right after the values are stored, with one
            // resource request per value.
            getPredefinedValueResource(talosGateway, salesUnitValuesFromAPI);
        }

        // This list is requested even when the first one failed.
        List<PredefinedValue> retailerTypeValuesFromAPI = talosGateway.getValues("B0487043-F487-4669-A48B-DA98E75B0775");
        if  (retailerTypeValuesFromAPI != null) {
            MyValueDao.insertValueListInDB(retailerTypeValuesFromAPI, "B0487043-F487-4669-A48B-DA98E75B0775");
            getPredefinedValueResource(talosGateway, retailerTypeValuesFromAPI);
        }
        // True only when both lists arrived. The caller stores predefinedValuesVersion only then,
        // so if one list fails, both are reloaded next time.
        return retailerTypeValuesFromAPI != null && salesUnitValuesFromAPI != null;
    }

    /* Method loads products from Talos REST API and save it to DB
       Parameters: talosGateway (TalosGateway)
       Returns: boolean
    */
    public boolean loadProducts(TalosGateway talosGateway) {
        List<Product> productListFromAPI = talosGateway.getAllProducts();
        if (productListFromAPI != null) {
            MyProductDao.insertProductListInDB(productListFromAPI);
            return true;
        }
        return false;
    }

    /*
        Method loads resources from Talos REST API and save it to DB
        Parameters: talosGateway (TalosGateway)
        Return: none
     */
    public void getPackValueResource(TalosGateway callerTalosGateway) {
        List<Resource> resources = new ArrayList<Resource>();


        // TODO: to remove hard coded Resource values
        Resource resource = new Resource();
        resource.setItemId("90");
        resource.setResourceTypeId(1);
        resource.setItemTypeId(45);
        resource.setLanguageIsoCode(PMITradeToolApplication.getInstance().getLanguageCode());
        resources.add(resource);

        List<Resource> resourceFromAPI = callerTalosGateway.getResources(resources);
        if (resourceFromAPI != null) {
            MyResourceDao.insertOrUpdateResourceListInDB(resourceFromAPI);
        }
    }

    /*
        Method picks the application configuration of this app from the list, sets it and saves it to shared preferences
        Parameters: appConfigsString (String)
        Return: none
        see: saveAppConfigString()
     */
    private void setupAppConfig(String appConfigsString) {
        List<AppConfig> allAppConfigs = null;

        try {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();

            Type listType = new TypeToken<List<AppConfig>>(){}.getType();
            allAppConfigs = gson.fromJson(appConfigsString, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (allAppConfigs != null) {
            for (AppConfig appConfig : allAppConfigs) {
                // The first config whose application id matches is applied and saved, and later
                // matches are ignored. If none match, or the text does not parse, the application
                // config and the stored string stay as they were.
                if (appConfig.getApplication_id().equals("8D800833-9DC2-4B4D-A3DA-8C738237EE7D")) {
                    (PMITradeToolApplication.getInstance()).setAppConfig(appConfig);

                    // save configuration object on shared preferences
                    AppConfigurationHelper.getInstance().saveAppConfigString(appConfig);
                    break;
                }
            }
        }
    }

    /*
        Method loads app configuration, resources, metadata, state, values, profile from Talos REST API and saves it to DB
        Parameters: talosGateway (TalosGateway), changed (boolean, forces reloading)
        Return: boolean, true if the server app version is newer than the installed one
        see: loadAppResources(), loadMetadata(), loadStates(), setupAppConfig()
    */
    public boolean loadAppSettings(TalosGateway talosGateway, boolean changed) {
        // The settings list is handed to the application first because every getAppSetting lookup
        // below reads from it. Whatever the gateway returns, null included, is passed on
        // unchanged.
        final List<AppSettingDTO> appSettings = talosGateway.getAppSettings();
        ((PMITradeToolApplication) mContext.getApplicationContext()).setAppSettings(appSettings);

        try {
            // A missing appVersion setting, or a value that is not a number, throws here or at
            // parseInt. The exception is swallowed, so the update continues without storing an app
            // version.
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            int verCode = pInfo.versionCode;
            int appVersion = Integer.parseInt(((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("appVersion").getValue());

            // When the server's appVersion is higher than the installed versionCode, the method
            // returns true at once. None of the settings, states, metadata, labels or profiles
            // below are refreshed, and userRegisteredSince is not advanced. For example, installed
            // 12 and server 13 returns true, while server 12 or 11 stores that value and carries
            // on.
            if (appVersion > verCode) {
                return true;
            } else {
                PMITradeToolData.saveAppVersion(appVersion);
            }
        } catch (Exception ex) {
            // do nothing
        }

        /* Setup App Configuration	*/
        final AppSettingDTO appConfiguration = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("appConfiguration");
        // setupAppConfig runs on every call, not only when configurationSettings rises.
        if (appConfiguration != null) {
            setupAppConfig(appConfiguration.getValue());
        }

        /* Setup Brand ID	*/
        final AppSettingDTO brandId = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("PMIBrandId");
        if (brandId != null) {
            PMITradeToolData.saveBrandId(brandId.getValue());
        }

        /* Setup userMessagingFolder (channel folder)	*/
        final AppSettingDTO userMessagingFolder = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("userMessagingFolder");
        if (userMessagingFolder != null) {
            PMITradeToolData.saveAppSettingString("userMessagingFolder", userMessagingFolder.getValue());
        }

        /* Setup termsAndConditions url	*/
        final AppSettingDTO terms = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("termsAndConditions");
        if (terms != null) {
            PMITradeToolData.saveAppSettingString("termsAndConditions", terms.getValue());
        }

        /* Setup privacyPolicyUrl url	*/
        final AppSettingDTO privacy = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("privacyPolicyUrl");
        if (privacy != null) {
            PMITradeToolData.saveAppSettingString("privacyPolicyUrl", privacy.getValue());
        }

        /* Setup day end mode	*/
        final AppSettingDTO endDayMode = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("dayEndMode");
        if (endDayMode != null) {
            PMITradeToolData.saveAppSettingString("dayEndMode", endDayMode.getValue());
        }

        /* Setup language selection	*/
        final AppSettingDTO languageSelection = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("languageSelection");
        if (languageSelection != null) {
            try {
                // parseBoolean does not throw. Any value other than "true", ignoring case, is
                // saved as false.
                final boolean value = Boolean.parseBoolean(languageSelection.getValue());
                PMITradeToolData.saveAppSettingBoolean("languageSelection", value);
            } catch (Exception ex) {
                // do nothing
            }
        }

        /* Setup include price information	*/
        final AppSettingDTO includePriceInfo = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("includePriceInfo");
        if (includePriceInfo != null) {
            try {
                final boolean value = Boolean.parseBoolean(includePriceInfo.getValue());
                PMITradeToolData.saveAppSettingBoolean("includePriceInfo", value);
            } catch (Exception ex) {
                // do nothing
            }
        }

        /* Setup whether after submit POS the user will stay or return to pos list	*/
        final AppSettingDTO returnToPOSList = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("returnToPOSList");
        if (returnToPOSList != null) {
            try {
                final boolean value = Boolean.parseBoolean(returnToPOSList.getValue());
                PMITradeToolData.saveAppSettingBoolean("returnToPOSList", value);
            } catch (Exception ex) {
                // do nothing
            }
        }

        /* Setup whether the start day button is disabled	*/
        final AppSettingDTO startDayButtonDisable = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("startDayButtonDisable");
        if (startDayButtonDisable != null) {
            try {
                final boolean value = Boolean.parseBoolean(startDayButtonDisable.getValue());
                PMITradeToolData.saveAppSettingBoolean("startDayButtonDisable", value);
            } catch (Exception ex) {
                // do nothing
            }
        }

        /* Setup displayed transaction types	*/
        final AppSettingDTO transactionTypes = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("displayedTransactionTypes");
        if (transactionTypes != null) {
            PMITradeToolData.saveAppSettingString("displayedTransactionTypes", transactionTypes.getValue());
        }

        /* Setup contact telephone	*/
        final AppSettingDTO feedbackPhone = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("ContactTelephone");
        if (feedbackPhone != null) {
            PMITradeToolData.saveAppSettingString("ContactTelephone", feedbackPhone.getValue());
        }

        /* Setup number of months for invoice date */
        final AppSettingDTO dateInvoice = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("dateInvoiceConfiguration");
        if (dateInvoice != null) {
            try {
                // A value that is not a number is skipped, and the previously stored number is
                // kept.
                PMITradeToolData.saveAppSettingInt("dateInvoiceConfiguration", Integer.parseInt(dateInvoice.getValue()));
            } catch (Exception ex) {
                // do nothing
            }
        }

        /* Update States */
        try {
            int statesVersion = Integer.parseInt(((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("statesVersion").getValue());

            // The stored version is advanced only when loadStates returns true, so a failed
            // download is retried on the next call. For example, stored 3 and server 4 loads and
            // stores 4, while server 3 loads only when changed is true. A missing or non-numeric
            // statesVersion skips this step through the catch.
            if (changed || statesVersion > PMITradeToolData.getStatesVersion()) {
                if (AppConfigurationHelper.getInstance().loadStates(talosGateway)) {
                    PMITradeToolData.saveStatesVersion(statesVersion);
                }
            }
        } catch (Exception ex) {
            // do nothing
        }

        /* Update Metadata */
        try {
            int metadataKeysVersion = Integer.parseInt(((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("metadataKeysVersion").getValue());

            // Same rule as states: metadataKeysVersion is stored only after a successful load.
            if (changed || metadataKeysVersion > PMITradeToolData.getMetadataVersion()) {
                if (AppConfigurationHelper.getInstance().loadMetadata(talosGateway)) {
                    PMITradeToolData.saveMetadataVersion(metadataKeysVersion);
                }
            }
        } catch (Exception ex) {
            // do nothing
        }

        /* Update Labels */
        try {
            int configurationSettings = Integer.parseInt(((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("configurationSettings").getValue());

            if (changed || configurationSettings > PMITradeToolData.getAppSettingInt("configurationSettings")) {
                try {
                    /* Update app configuration */
                    final AppSettingDTO appConfig = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("appConfiguration");
                    if (appConfig != null) {
                        // The raw appConfiguration text is stored under its own key, apart from
                        // the parsed config that setupAppConfig saved above.
                        PMITradeToolData.saveAppSettingString("appConfiguration", appConfig.getValue());
                    }
                } catch (Exception ex) {
                    // do nothing
                }
                // Like states, metadata and values, this version is stored only after the labels
                // were stored, so a failed label download is repeated on the next call.
                if (AppConfigurationHelper.getInstance().loadAppResources(talosGateway)) {
                    PMITradeToolData.saveAppSettingInt("configurationSettings", configurationSettings);
                }
            }
        } catch (Exception ex) {
            // do nothing
        }

        /* Update Views Configuration */
        try {
            final AppSettingDTO viewsConfiguration = ((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("viewsConfiguration");
            if (viewsConfiguration != null) {
                PMITradeToolData.saveViewsConfiguration(viewsConfiguration.getValue());
            }
        } catch (Exception ex) {
            // do nothing
        }

        /*	Load Profile */
        final String userRegisteredSince = PMITradeToolData.getUserRegisteredSince();

        final List<UserProfile> wsProfile = talosGateway.getAllWSs(userRegisteredSince);
        if (wsProfile != null) {
            MyRegisterMEDao.insertUserProfileListInDB(wsProfile);
        }

        final List<UserProfile> posProfile = talosGateway.getAllPOSs(userRegisteredSince);
        if (posProfile != null) {
            MyRegisterPOSDao.insertUserProfileListInDB(posProfile);
        }

        final List<UserProfile> tmProfile = talosGateway.getAllMEs(userRegisteredSince);
        if (tmProfile != null){
            MyRegisterTMDao.insertUserProfileListInDB(tmProfile);
        }
        boolean profilesLoaded = wsProfile != null && posProfile != null && tmProfile != null;

        // A stored "-1" skips the incremental pass. Otherwise only users changed since the stored
        // timestamp are examined.
        if (!userRegisteredSince.equals("-1")) {
            final List<UserProfile> allUpdatedPOSUsers = talosGateway.getAllUpdatedUsers("1C240C6E-2285-45BC-A905-6716CA342902", userRegisteredSince);
            if (allUpdatedPOSUsers != null) {
                for (UserProfile userProfile : allUpdatedPOSUsers) {
                    if (userProfile.isActive()) {
                        // Active users are rebuilt from the server profile. If a local row exists,
                        // its id is copied onto the new record before the insert.
                        final RegisterPOS loadRegisterPOSByUserId = MyRegisterPOSDao.getRegisterPOSByUserId(userProfile.userId);
                        final RegisterPOS registerPOSFromUserProfile = RegisterPOS.registerPOSFromUserProfile(userProfile);
                        if (loadRegisterPOSByUserId != null) {
                            registerPOSFromUserProfile.setId(loadRegisterPOSByUserId.getId());
                        }

                        MyRegisterPOSDao.insertRegisterPOSInDB(registerPOSFromUserProfile);
                    }
                    else {
                        // Inactive users are deleted locally; when no local row exists, nothing
                        // happens.
                        final RegisterPOS loadRegisterPOSByUserId = MyRegisterPOSDao.getRegisterPOSByUserId(userProfile.userId);
                        if (loadRegisterPOSByUserId != null) {

                            MyRegisterPOSDao.deleteRegisterPOSInDB(loadRegisterPOSByUserId);
                        }
                    }
                }

            }

            // Same active and inactive handling as above, applied to the ME register; the TM pass
            // below follows it too.
            final List<UserProfile> allUpdatedMEUsers = talosGateway.getAllUpdatedUsers("64254915-53C8-4F1B-C8A0-7F03CFD61255", userRegisteredSince);
            if (allUpdatedMEUsers != null) {
                for (UserProfile userProfile : allUpdatedMEUsers) {
                    if (userProfile.isActive()) {
                        final RegisterME loadRegisterMEByUserId = MyRegisterMEDao.loadRegisterMEByUserId(userProfile.userId);
                        final RegisterME registerMEFromUserProfile = RegisterME.registerMEFromUserProfile(userProfile);
                        if (loadRegisterMEByUserId != null) {
                            registerMEFromUserProfile.setId(loadRegisterMEByUserId.getId());
                        }

                        MyRegisterMEDao.insertRegisterMEInDB(registerMEFromUserProfile);
                    }
                    else {
                        final RegisterME loadRegisterMEByUserId = MyRegisterMEDao.loadRegisterMEByUserId(userProfile.userId);
                        if (loadRegisterMEByUserId != null) {

                            MyRegisterMEDao.deleteRegisterMEInDB(loadRegisterMEByUserId);
                        }
                    }
                }

            }

            final List<UserProfile> allUpdatedTMUsers = talosGateway.getAllUpdatedUsers("2C2EEAAD-6607-448F-B6F0-5CB4F6A5CB4E", userRegisteredSince);
            if (allUpdatedTMUsers != null) {
                for (UserProfile userProfile : allUpdatedTMUsers) {
                    if (userProfile.isActive()) {
                        final RegisterTM loadRegisterTMByUserId = MyRegisterTMDao.loadRegisterTMByUserId(userProfile.userId);
                        final RegisterTM registerTMFromUserProfile = RegisterTM.registerTMFromUserProfile(userProfile);
                        if (loadRegisterTMByUserId != null) {
                            registerTMFromUserProfile.setId(loadRegisterTMByUserId.getId());
                        }

                        MyRegisterTMDao.insertRegisterTMInDB(registerTMFromUserProfile);
                    }
                    else {
                        final RegisterTM loadRegisterTMByUserId = MyRegisterTMDao.loadRegisterTMByUserId(userProfile.userId);
                        if (loadRegisterTMByUserId != null) {

                            MyRegisterTMDao.deleteRegisterTMInDB(loadRegisterTMByUserId);
                        }
                    }
                }

            }
            profilesLoaded &= allUpdatedPOSUsers != null && allUpdatedMEUsers != null && allUpdatedTMUsers != null;
        }

        // Stored as the current time in milliseconds, as text, only when every profile request
        // succeeded. The next call asks only for changes after this moment.
        if (profilesLoaded) {
            PMITradeToolData.saveUserRegisteredSince("" + System.currentTimeMillis());
        }

        // Reached when the installed build is not older than the server's, and also when the
        // version check failed.
        return false;
    }

    /*
        Method loads products from Talos REST API and saves it to DB
        Parameters: talosGateway (TalosGateway), changed (boolean, forces reloading)
        Return: none
        see: loadProducts()
    */
    public void loadProducts(TalosGateway talosGateway, boolean changed) {
        try {
            int productVersion = Integer.parseInt((((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("productsVersion")).getValue());

            // Same version rule as states. Exceptions, including a missing productsVersion
            // setting, are printed, and the stored products stay as they were.
            if (changed || productVersion > PMITradeToolData.getProductsVersion(mContext)) {
                if (AppConfigurationHelper.getInstance().loadProducts(talosGateway)) {
                    PMITradeToolData.saveProductsVersion(productVersion);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
        Method loads values from Talos REST API and saves it to DB
        Parameters: talosGateway (TalosGateway), changed (boolean, forces reloading)
        Return: none
        see: loadValues()
    */
    public void loadValues(TalosGateway talosGateway, boolean changed) {
        try {
            int predefinedValuesVersion = Integer.parseInt((((PMITradeToolApplication) mContext.getApplicationContext()).getAppSetting("predefinedValuesVersion")).getValue());

            // Same version rule, keyed on predefinedValuesVersion. The stored number advances only
            // when both value lists arrived.
            if (changed || predefinedValuesVersion > PMITradeToolData.getAppSettingInt("predefinedValuesVersion")) {
                if (AppConfigurationHelper.getInstance().loadValues(talosGateway)) {
                    PMITradeToolData.saveAppSettingInt("predefinedValuesVersion", predefinedValuesVersion);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
        Method loads resources from Talos REST API and save it to DB
        Parameters: callerTalosGateway (TalosGateway), values(list of predefined values)
        Return: none
        see: loadValues()
     */
    private void getPredefinedValueResource(TalosGateway callerTalosGateway, List<PredefinedValue> values) {
        List<Resource> resources = new ArrayList<Resource>();

        // An empty values list still leads to one getResources call, with an empty request list.
        for (PredefinedValue value : values ) {
            Resource resource = new Resource();
            resource.setItemId(value.getValueId());
            resource.setResourceTypeId(1);
            resource.setItemTypeId(ResourceType.PREDEFINED_VALUES);
            resource.setLanguageIsoCode(PMITradeToolApplication.getInstance().getLanguageCode());
            resources.add(resource);
        }

        List<Resource> resourceFromAPI = callerTalosGateway.getResources(resources);
        if (resourceFromAPI != null) {
            MyResourceDao.insertOrUpdateResourceListInDB(resourceFromAPI);
        }
    }

    /*
        Method returns  Resource object
        Parameters: none
        Return: Resource, containing specific item id, resource type id, item type id, and App language code
     */
    private Resource getLabelsResource() {
        Language language = PMITradeToolApplication.getInstance().getLanguage();

        Resource resource = new Resource();
        resource.setItemId("3621AF74-CB36-49C2-B0B3-23083DA05766");
        // The labels and logo requests share item id, item type and language code and differ only
        // in this resource type id.
        resource.setResourceTypeId(ResourceType.APP_LABELS);
        // The code comes from the current Language object, while the value and pack requests use
        // getLanguageCode() instead.
        resource.setLanguageIsoCode(language.getCode());
        resource.setItemTypeId(3);

        return resource;
    }

    /*
        Method returns  Resource object
        Parameters: none
        Return: Resource, containing specific item id, resource type id, item type id, and App language code
     */
    private Resource getLogoResource() {
        Language language = PMITradeToolApplication.getInstance().getLanguage();

        Resource resource = new Resource();
        resource.setItemId("3621AF74-CB36-49C2-B0B3-23083DA05766");
        resource.setResourceTypeId(ResourceType.GAME_TYPE_LOGO);
        resource.setLanguageIsoCode(language.getCode());
        resource.setItemTypeId(3);

        return resource;
    }

    /*
        Method clears shared preferences
        Parameters: none
        Return: none
     */
    public void clearSharedPreferences() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Removes every key in this preferences file. Afterwards loadAppConfig returns null and
        // loadLanguage returns the English default.
        editor.clear().commit();
    }

}
