/*
 * Runs the sign-in screen. It checks the mobile number and PIN, then signs in against the server
 * in a background task when the network is up, or against the credentials kept in preferences from
 * the last online sign-in when it is not. An online sign-in tries one application identifier and,
 * if that fails, a second one. It then saves the user, profile, language, settings, products and
 * values, and records the user in a different local table depending on which identifier succeeded.
 * On first launch the screen first downloads the application configuration and asks for a
 * language; choosing one recreates the activity with mustRestart set, so the configuration is not
 * fetched again, and the chosen code is sent with the profile at the first sign-in.
 */
package com.valdeto.jaftradetool.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.teldarel.common.rest.model.AppSettingDTO;
import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.RegisterME;
import com.valdeto.jaftradetool.RegisterTM;
import com.valdeto.jaftradetool.common.AppConfigurationHelper;
import com.valdeto.jaftradetool.common.EncryptionHelper;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.common.SimplifiedCallCardHelper;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.database.MyRegisterMEDao;
import com.valdeto.jaftradetool.database.MyRegisterPOSDao;
import com.valdeto.jaftradetool.database.MyRegisterTMDao;
import com.valdeto.jaftradetool.dialogs.ForgotPasswordDialog;
import com.valdeto.jaftradetool.dialogs.SelectLanguageDialog;
import com.valdeto.jaftradetool.models.AppConfig;
import com.valdeto.jaftradetool.models.Language;
import com.valdeto.jaftradetool.models.UserInfo;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.ResponseStatus;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.net.TalosResponseContainer;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

public class LoginActivity extends BaseActivity {
	/**
	 * Intent extra key. When the extra is true, a successful online sign-in returns RESULT_OK to
	 * the caller instead of opening MenuActivity.
	 */
	public static final String REQUEST_LOGIN = "request_login";
	
	/**
	 * Preference keys in this activity's private preferences. Both are written only after a
	 * successful online sign-in; they are read to prefill the username and by makeOfflineLogin.
	 */
	private final String USERNAME_SHARED = "username";
	private final String PASSWORD_SHARED = "password";
	
	private EditText mPassword;
	
	/**
	 * Non-null while an online sign-in is running, so attemptLogin returns early and a second tap
	 * cannot start another task. Only onPostExecute's non-update branch and onCancelled set it
	 * back to null.
	 */
	private UserLoginTask mAuthTask = null;
	/**
	 * Set in the background by the settings load during sign-in. When true, onPostExecute shows
	 * the update dialog instead of completing the sign-in.
	 */
	private boolean showUpdateDialog = false;
	
	// UI references.
	private EditText mUsername;
	private Button mLoginButton;
	private View mProgressView;	
	private ImageView mOnlineImage;
	private TextView mOnlineText;
	private TextView mForgotPasswordText;
	
	/**
	 * Filled from the REQUEST_LOGIN extra in onCreate. It selects between returning a result and
	 * opening the menu after an online sign-in.
	 */
	private boolean isLoginRequest = false;
	
	/**
	 * Read once in onCreate. In onResume it decides whether the configuration is downloaded; in
	 * UserLoginTask it decides whether the selected language is pushed to the profile.
	 */
	boolean firstLaunch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);
		
		// Check if request for login
		if (getIntent().hasExtra(REQUEST_LOGIN)){
			// Read only when the extra is present; otherwise the field keeps its default of false.
			isLoginRequest = getIntent().getBooleanExtra(REQUEST_LOGIN, false);
		}
		
		// Set up the login form.
		mLoginButton = (Button) findViewById(R.id.login_sign_in);
		mLoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				attemptLogin();
			}
		});

		mForgotPasswordText = (TextView)findViewById(R.id.login_forgot_password);
		mForgotPasswordText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				ForgotPasswordDialog forgotPasswordDialog = new ForgotPasswordDialog();
				forgotPasswordDialog.show(fm, "ForgotPasswordDialog");
			}
		});
		
		mUsername = (EditText) findViewById(R.id.login_username_text);
		mPassword = (EditText) findViewById(R.id.login_password_text);
		mOnlineImage = (ImageView) findViewById(R.id.login_online_image);
		mOnlineText = (TextView) findViewById(R.id.login_online_text);
		mProgressView = findViewById(R.id.activity_login_progress);

		// getPreferences returns a file private to this activity, the same one makeOfflineLogin
		// and onPostExecute use, so the username saved at the last online sign-in appears here.
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		String mobileSaved = sharedPref.getString(USERNAME_SHARED, "");
		
		mUsername.setText(mobileSaved);
		
		mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				boolean status = false;
				// IME_NULL is reported for the Enter key, which starts the same login as the
				// button; returning true consumes the event.
				if (id == EditorInfo.IME_NULL) {
					attemptLogin();
					status = true;
				}
				return status;
			}
		});
		
		// When a username was saved earlier, the cursor goes straight to the PIN field.
		if (mobileSaved!=null&&!"".equals(mobileSaved.trim())){
			mPassword.requestFocus();
		}
		
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity. It reacts only to intents that carry the "connection" extra.
		registerReceiver(broadcastReceiver, new IntentFilter("INTERNET_CONNECTION"));
		
		// Restores the language choice across the recreate() in setupLanguageSelection. Without
		// it, mustRestart would be false after recreation, and onResume would download the
		// configuration and show the language dialog again.
		if (savedInstanceState != null) {
			mustRestart = savedInstanceState.getBoolean("mustRestart");
			selectedLanguageCode = savedInstanceState.getString("selectedLanguageCode");
		}
		
		firstLaunch = PMITradeToolData.isAppFirstLaunch();
	}
	 
	@Override
	protected void onResume() {
		super.onResume();

		// The indicator is set from the current state on every resume, because the receiver only
		// updates it when a broadcast arrives.
		boolean isOnline = Utils.isNetworkAvailable(this);
		mOnlineImage.setImageResource(isOnline ? R.drawable.on_icon : R.drawable.off_icon );
		mOnlineText.setText(isOnline ? R.string.on : R.string.off );

		// First launch with no language chosen yet: the configuration is fetched when online. When
		// offline, the only option is a dialog that cannot be cancelled and whose button closes
		// the screen.
		if (firstLaunch && !mustRestart) {
			if (isOnline) {
				new LoadApplicationConfigurationTask().execute();
			} else {
				new AlertDialog.Builder(LoginActivity.this)
				.setTitle("")
				.setMessage(getString(R.string.only_online_feature))
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						finish();
					}
				})
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
			}
		} else {
			// Any other case reuses the configuration saved earlier by setupAppConfig and puts it
			// on the application object.
			PMITradeToolApplication.getInstance().setAppConfig(AppConfigurationHelper.getInstance().loadAppConfig());
		}
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	 
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// The two fields are written before calling super, and onCreate reads them back under the
		// same keys.
		bundle.putBoolean("mustRestart", mustRestart);
		bundle.putString("selectedLanguageCode", selectedLanguageCode);
		super.onSaveInstanceState(bundle);
	}
	
	/**
	 * Attempts to sign in the account specified by the login form.
	 * If there are form errors (invalid password, missing fields), the
	 * errors are presented and no actual login attempt is made.
	 */
	public void attemptLogin() {
		// Ignores the call while a sign-in task is running.
		if (mAuthTask != null) {
			return;
		}
		
		// Reset errors.
		mUsername.setError(null);
		mPassword.setError(null);
		
		// Store values at the time of the login attempt.
		String mobile = mUsername.getText().toString();
		String password = mPassword.getText().toString();
		
		boolean cancel = false;
		View focusView = null;
		
		// Check for a valid password, if the user entered one.
		if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
			mPassword.setError(getString(R.string.error_invalid_password));
			focusView = mPassword;
			cancel = true;
		}
		
		// Check that a mobile number was entered.
		if (TextUtils.isEmpty(mobile)) {
			mUsername.setError(getString(R.string.error_field_required));
			focusView = mUsername;
			cancel = true;
		}
	
		if (cancel) {
			// There was an error; don't attempt login and focus the first form field with an error.
			focusView.requestFocus();
		} else {
			// Network availability alone chooses between the server sign-in and the
			// stored-credential check.
			if (Utils.isNetworkAvailable(this)) {
				// Show a progress spinner, and kick off a background task to perform the user login attempt.
				showProgress(true);
				mAuthTask = new UserLoginTask(mobile, password);
				mAuthTask.execute((Void) null);
				
			} else {
				makeOfflineLogin(mobile, password);
			}
		}
	}

	/**
	 * Offline sign-in succeeds only when a stored PIN exists, its decrypted form equals the
	 * entered PIN, and the saved username equals the entered one exactly. On success it fills the
	 * gateway's user data from the saved UserInfo and opens the menu.
	 */
	private void makeOfflineLogin(String mobile, String pin) {
		/**
		 * If there is no network, verify the pin saved in shared preference and username.
		 * The login is done without sending requests to server.
		 */
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		String mobileSaved = sharedPref.getString(USERNAME_SHARED, "");
		String encrypted_pass = sharedPref.getString(PASSWORD_SHARED, "");
		String decrypted_pass = EncryptionHelper.decrypt(encrypted_pass);
		
		// An empty stored PIN means no online sign-in has saved credentials yet, so the user sees
		// the no-network toast instead of a wrong-PIN error.
		if (!encrypted_pass.equals("")) {
		
			if (decrypted_pass.equals(pin) && mobileSaved.equals(mobile)) {
				UserInfo userInfo = UserInfo.getSavedUserInfo(this);
				// If no UserInfo was saved, nothing further happens and the screen stays as it is.
				if (userInfo != null) {
					new SimplifiedCallCardHelper(this, userInfo.getUserId());
					
					((PMITradeToolApplication)getApplication()).setUserInfo(userInfo);
					TalosGateway talosGateway = GatewayFactory.getInstance(getApplicationContext());
					talosGateway.getUserData().setUserSessionId(userInfo.getUserSessionId());
					talosGateway.getUserData().setUserId(userInfo.getUserId());
					talosGateway.getUserData().setUsername(userInfo.getMobileNumber());
					// A fresh profile is created, and only its user group id is filled from the
					// saved data; other profile fields keep their defaults.
					talosGateway.getUserData().setUserProfile(new UserProfile());
					talosGateway.getUserData().getUserProfile().userGroupId = userInfo.getUserGroupId();
					
					Intent myIntent = new Intent(this, MenuActivity.class);
					startActivity(myIntent); 
					finish();
					Utils.closeKeyboard(this, getCurrentFocus());
				}
			} else {
				mPassword.setError(getString(R.string.error_incorrect_password));
				mPassword.requestFocus();
			}
		} else {
			ToastUtils.show(this, R.string.error_no_network);
		}
	}

	/**
	 * Requires more than three characters. For example, "123" is rejected and "1234" is accepted.
	 */
	private boolean isPasswordValid(String password) {
		return password.length() > 3;
	}
	
	/**
	 * Shows the progress UI and hides the login form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void showProgress(final boolean show) {
		// On API 13 and later the progress view fades to alpha 1 or 0 over the platform's short
		// animation time. Only the progress view changes here; the form views are not touched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

			mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
			mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Sets the final visibility again once the fade ends.
					mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
				}
			});
		} else {
			// Older devices only toggle visibility, with no animation.
			mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Represents an asynchronous login task used to authenticate the user.
	 */
	public class UserLoginTask extends AsyncTask<Void, Void, ResponseStatus> {

		private final String mMobileNumber;
		private final String mPin;
		/**
		 * Set in the background only when one of the two login calls succeeds; onPostExecute
		 * requires it to be non-null before saving credentials and leaving the screen.
		 */
		private UserInfo userInfo;
		
		UserLoginTask(String mobileNumber, String password) {
			mMobileNumber = mobileNumber;
			mPin = password;
		}

		@Override
		protected ResponseStatus doInBackground(Void... params) {
			
			// The gateway factory is initiated before the gateway is fetched, the same order
			// LoadApplicationConfigurationTask uses.
			GatewayFactory.initiateInstance();
			TalosGateway talosGateway = GatewayFactory.getInstance(getApplicationContext());
			// First attempt, with one fixed application identifier. If it succeeds, the user is
			// recorded as a RegisterME.
			TalosResponseContainer<UserInfo> responseContainer = talosGateway.login(mMobileNumber, mPin, "64254915-53C8-4F1B-C8A0-7F03CFD61255");
			
			// Steps in order: save and publish the user, fetch the profile, handle first launch,
			// load resources, apply the language, load settings (which may set showUpdateDialog),
			// store the registration, then load products, values and pack values.
			if (responseContainer.isSuccessful()) {
				userInfo = responseContainer.getData();
				
				new SimplifiedCallCardHelper(LoginActivity.this, userInfo.getUserId());
				
				UserInfo.saveUserInfo(LoginActivity.this, userInfo);

				((PMITradeToolApplication)getApplication()).setUserInfo(userInfo);
				// getting user details
				UserProfile userProfile = talosGateway.getUserDetails();
				
				// On first launch the language picked in the dialog replaces the profile's
				// language before the profile is sent. The first-launch flag is cleared whatever
				// the update returns.
				if (firstLaunch && userProfile != null) {
					userProfile.preferedLanguageCode = selectedLanguageCode;
					talosGateway.updateUserProfile(userProfile, null).booleanValue();
					PMITradeToolData.saveAppFirstLaunch(false);
				}
				
				talosGateway.getUserData().setUserProfile(userProfile);
				
				AppConfigurationHelper.getInstance().loadAppResources(talosGateway);

				// changed becomes true when the profile's language differs from the last stored
				// user language; it is passed to the settings, products and values loads. For
				// example, stored "en" and profile "fr" give true.
				boolean changed = false;
				if (userProfile != null && !Utils.isNullOrEmptyString(userProfile.preferedLanguageCode)) {
					talosGateway.setLanguage(userProfile.preferedLanguageCode);
					PMITradeToolApplication.getInstance().setLanguageCode(userProfile.preferedLanguageCode);
					AppConfigurationHelper.getInstance().saveLanguageCodeString(userProfile.preferedLanguageCode);
					if (!userProfile.preferedLanguageCode.equals(PMITradeToolData.getUserLanguage())) {
						changed = true;
					}
				}
				// The stored language is updated after the comparison, so the next sign-in with
				// the same language gives changed = false.
				if (userProfile != null)
					PMITradeToolData.setUserLanguage(userProfile.preferedLanguageCode);

				// Load application settings
				showUpdateDialog = AppConfigurationHelper.getInstance().loadAppSettings(talosGateway, changed);
				
				if (userProfile != null) {
					RegisterME registerME = RegisterME.registerMEFromUserProfile(userProfile);
					// The new record takes the id of any stored record with the same user id
					// before it is inserted.
					RegisterME existingRegisterME = MyRegisterMEDao.loadRegisterMEByUserId(userProfile.userId);
					if (existingRegisterME != null) {
						registerME.setId(existingRegisterME.getId());
					}
					
					MyRegisterMEDao.insertRegisterMEInDB(registerME);
					PMITradeToolApplication.getInstance().setCurrentMEUser(registerME);
				}
				
				AppConfigurationHelper.getInstance().loadProducts(talosGateway, changed);
				AppConfigurationHelper.getInstance().loadValues(talosGateway, changed);
				
				// List pack value
				AppConfigurationHelper.getInstance().getPackValueResource(talosGateway);

			} else {
				// Fallback attempt with a second fixed identifier. Its success path mirrors the
				// first one but records a RegisterTM, and it returns its own status.
				TalosResponseContainer<UserInfo> wsResponseContainer = talosGateway.login(mMobileNumber, mPin, "2C2EEAAD-6607-448F-B6F0-5CB4F6A5CB4E");
				
				if (wsResponseContainer.isSuccessful()) {
					userInfo = wsResponseContainer.getData();
					
					new SimplifiedCallCardHelper(LoginActivity.this, userInfo.getUserId());
					
					UserInfo.saveUserInfo(LoginActivity.this, userInfo);

					((PMITradeToolApplication)getApplication()).setUserInfo(userInfo);
					// getting user details
					UserProfile userProfile = talosGateway.getUserDetails();	
					
					if (firstLaunch && userProfile != null) {
						userProfile.preferedLanguageCode = selectedLanguageCode;
						talosGateway.updateUserProfile(userProfile, null).booleanValue();
						PMITradeToolData.saveAppFirstLaunch(false);
					}
					
					talosGateway.getUserData().setUserProfile(userProfile);
					
					AppConfigurationHelper.getInstance().loadAppResources(talosGateway);

					boolean changed = false;
					if (userProfile != null && !Utils.isNullOrEmptyString(userProfile.preferedLanguageCode)) {
						talosGateway.setLanguage(userProfile.preferedLanguageCode);
						PMITradeToolApplication.getInstance().setLanguageCode(userProfile.preferedLanguageCode);
						AppConfigurationHelper.getInstance().saveLanguageCodeString(userProfile.preferedLanguageCode);
						if (!userProfile.preferedLanguageCode.equals(PMITradeToolData.getUserLanguage())) {
							changed = true;
						}
					}
					if (userProfile != null)
						PMITradeToolData.setUserLanguage(userProfile.preferedLanguageCode);

					// Load application settings
					showUpdateDialog = AppConfigurationHelper.getInstance().loadAppSettings(talosGateway, changed);
					
					if (userProfile != null) {
						RegisterTM registerTM = RegisterTM.registerTMFromUserProfile(userProfile);
						RegisterTM existingRegisterTM = MyRegisterTMDao.loadRegisterTMByUserId(userProfile.userId);
						if (existingRegisterTM != null) {
							registerTM.setId(existingRegisterTM.getId());
						}
						
						MyRegisterTMDao.insertRegisterTMInDB(registerTM);
						PMITradeToolApplication.getInstance().setCurrentTMUser(registerTM);
					}
					
					AppConfigurationHelper.getInstance().loadProducts(talosGateway, changed);
					AppConfigurationHelper.getInstance().loadValues(talosGateway, changed);
					
					// List pack value
					AppConfigurationHelper.getInstance().getPackValueResource(talosGateway);
					return wsResponseContainer.getResponseStatus();
				}
			}
			
			// Reached either after the first attempt succeeds or when both attempts fail; in the
			// second case the first attempt's status is reported.
			return responseContainer.getResponseStatus();
		}

		@Override
		protected void onPostExecute(final ResponseStatus status) {
			// When an update is needed, the sign-in is not completed: credentials are not saved,
			// and both dialog buttons finish the activity.
			if (showUpdateDialog) {
				showProgress(false);
				showUpdateApplicationDialog();
			} else {
				mAuthTask = null;
				if (ResponseStatus.isSuccessful(status)) {

					if (userInfo != null) {
						// The encrypted PIN and the mobile number are stored only here, after an
						// online success. Those are the values makeOfflineLogin later compares
						// against.
						String encrypted_pass = EncryptionHelper.encrypt(mPin);
						
						// save user pin For offline login
						SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPref.edit();
						
						editor.putString(USERNAME_SHARED, mMobileNumber);
						editor.putString(PASSWORD_SHARED, encrypted_pass);
						editor.commit();
					
						// A plain launch opens the menu; a REQUEST_LOGIN launch hands RESULT_OK
						// back to the caller. Both then finish this screen.
						if (!isLoginRequest) {
							Intent myIntent = new Intent(LoginActivity.this, MenuActivity.class);
							startActivity(myIntent); 
						} else {
							Intent intent = new Intent();
							LoginActivity.this.setResult(Activity.RESULT_OK, intent);
						}
						finish();
						Utils.closeKeyboard(LoginActivity.this, getCurrentFocus());
					}
				} else {
					showProgress(false);
					// FAILED is shown as a wrong PIN; any other failure status is shown as the
					// no-network toast.
					if (ResponseStatus.FAILED.equals(status)) {
						mPassword.setError(getString(R.string.error_incorrect_password));
					} else {
						ToastUtils.show(LoginActivity.this, R.string.error_no_network);						
					}
					mPassword.requestFocus();
				}
			}
		}

		@Override
		protected void onCancelled() {
			// Clears the task so attemptLogin can start a new one, and hides the spinner.
			mAuthTask = null;
			showProgress(false);
		}
		
	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without the "connection" extra are ignored, so the indicator keeps its last
			// state.
			if (intent.getExtras() != null && intent.hasExtra("connection")) {
				boolean isOnline = intent.getBooleanExtra("connection", false);
				mOnlineImage.setImageResource(isOnline ? R.drawable.on_icon : R.drawable.off_icon );
				mOnlineText.setText(isOnline ? R.string.on : R.string.off );
			}
		}
	};
	
	/**
	 * True once a language has been chosen. It survives recreation through the saved bundle and
	 * stops onResume from fetching the configuration again.
	 */
	boolean mustRestart = false;
	/**
	 * Set by setupLanguageSelection and sent with the profile at the first-launch sign-in. It
	 * stays null if no language was chosen.
	 */
	private String selectedLanguageCode;

	/**
	 * First-launch task: shows the spinner, downloads the app settings, and returns the value of
	 * the first setting keyed "appConfiguration" to the UI thread. That value is parsed and
	 * followed by the language dialog.
	 */
	public class LoadApplicationConfigurationTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			showProgress(true);
		}

		@Override
		protected String doInBackground(Void... params) {

			GatewayFactory.initiateInstance();
			TalosGateway talosGateway = GatewayFactory.getInstance(getApplicationContext());
			List<AppSettingDTO> settings = talosGateway.getAppSettings();
			AppSettingDTO appSettingDTO = null;
			
			try {
				// Returns "" when the list is null or empty, when no key matches, or when any
				// exception is thrown while searching, for example by a null key.
				if (settings != null && !settings.isEmpty()) {
					for (AppSettingDTO appSetting : settings) {
						if(appSetting.getKey().equals("appConfiguration")) {
							appSettingDTO = appSetting;
							break;
						}					
					}
				}
				
				if (appSettingDTO != null) {
					return appSettingDTO.getValue();
				}
				
			} catch (Exception e) {
		    }
			
			return "";
		}
		
		@Override
		protected void onPostExecute(String result) {
			// An empty result only hides the spinner: no configuration is applied and no language
			// dialog appears.
			if (!Utils.isNullOrEmptyString(result)) {
				setupAppConfig(result);
				
				showSelectLanguageDialog();
			}
			
			showProgress(false);
		}
		
		@Override
		protected void onCancelled() {
			showProgress(false);
		}
	}
	
	/**
	 * Stores all the settings that are needed and checks if application version has been updated
	 * @param talosGateway
	 * @param changed
	 */
	private void loadAppSettings(TalosGateway talosGateway, boolean changed) {
		// The full setting list is stored on the application first, because every lookup below
		// reads from it through getAppSetting.
		List<AppSettingDTO> appSettings = talosGateway.getAppSettings();
		((PMITradeToolApplication) getApplication())
		.setAppSettings(appSettings);

		try {

			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);

			// Compares the installed versionCode with the server's "appVersion". For example,
			// installed 12 and server 13 set showUpdateDialog. A missing or non-numeric setting
			// throws, which is caught, and then the version is not saved either.
			int verCode = pInfo.versionCode;

			int currentVersion = Integer.parseInt(((PMITradeToolApplication) getApplication())
					.getAppSetting("appVersion").getValue());
			if (currentVersion > verCode) {
				showUpdateDialog = true;
			}

			PMITradeToolData.saveAppVersion(currentVersion);
		} catch (Exception ex) {

		}		

		// The configuration JSON goes through setupAppConfig, which applies only the entry whose
		// application id matches.
		AppSettingDTO appConfiguration = ((PMITradeToolApplication) getApplication())
				.getAppSetting("appConfiguration");
		if (appConfiguration != null) {
			setupAppConfig(appConfiguration.getValue());
		}		
		
		
		// String settings are copied unchanged, and only when they are present.
		AppSettingDTO pmiBrandId = ((PMITradeToolApplication) getApplication())
				.getAppSetting("PMIBrandId");
		if (pmiBrandId != null) {
			PMITradeToolData.saveBrandId(pmiBrandId.getValue());
		}
		
		AppSettingDTO userMessagingFolder = ((PMITradeToolApplication) getApplication())
				.getAppSetting("userMessagingFolder");
		if (userMessagingFolder != null) {
			PMITradeToolData.saveAppSettingString("userMessagingFolder", userMessagingFolder.getValue());
		}
		
		AppSettingDTO termsAndConditions = ((PMITradeToolApplication) getApplication())
				.getAppSetting("termsAndConditions");
		if (termsAndConditions != null) {
			PMITradeToolData.saveAppSettingString("termsAndConditions", termsAndConditions.getValue());
		}
		
		AppSettingDTO privacyPolicyUrl = ((PMITradeToolApplication) getApplication())
				.getAppSetting("privacyPolicyUrl");
		if (privacyPolicyUrl != null) {
			PMITradeToolData.saveAppSettingString("privacyPolicyUrl", privacyPolicyUrl.getValue());
		}
		
		AppSettingDTO dayEndMode = ((PMITradeToolApplication) getApplication())
				.getAppSetting("dayEndMode");
		if (dayEndMode != null) {
			PMITradeToolData.saveAppSettingString("dayEndMode", dayEndMode.getValue());
		}
		
		AppSettingDTO languageSelection = ((PMITradeToolApplication) getApplication())
				.getAppSetting("languageSelection");
		if (languageSelection != null) {
			try {
				// Boolean.parseBoolean does not throw; anything other than "true" in any case
				// becomes false. For example, "yes" is stored as false.
				boolean value = Boolean.parseBoolean(languageSelection.getValue());
				PMITradeToolData.saveAppSettingBoolean("languageSelection", value);
			} catch (Exception ex) {
				
			}
		}
		
		AppSettingDTO includePriceInfo = ((PMITradeToolApplication) getApplication())
				.getAppSetting("includePriceInfo");
		if (includePriceInfo != null) {
			try {
				boolean value = Boolean.parseBoolean(includePriceInfo.getValue());
				PMITradeToolData.saveAppSettingBoolean("includePriceInfo", value);
			} catch (Exception ex) {
				
			}
		}
		
		AppSettingDTO returnToPOSList = ((PMITradeToolApplication) getApplication())
				.getAppSetting("returnToPOSList");
		if (returnToPOSList != null) {
			try {
				boolean value = Boolean.parseBoolean(returnToPOSList.getValue());
				PMITradeToolData.saveAppSettingBoolean("returnToPOSList", value);
			} catch (Exception ex) {
				
			}
		}
		
		AppSettingDTO startDayButtonDisable = ((PMITradeToolApplication) getApplication())
				.getAppSetting("startDayButtonDisable");
		if (startDayButtonDisable != null) {
			try {
				boolean value = Boolean.parseBoolean(startDayButtonDisable.getValue());
				PMITradeToolData.saveAppSettingBoolean("startDayButtonDisable", value);
			} catch (Exception ex) {
				
			}
		}
		
		AppSettingDTO displayedTransactionTypes = ((PMITradeToolApplication) getApplication())
				.getAppSetting("displayedTransactionTypes");
		if (displayedTransactionTypes != null) {
			PMITradeToolData.saveAppSettingString("displayedTransactionTypes", displayedTransactionTypes.getValue());
		}
		
		AppSettingDTO feedbackPhone = ((PMITradeToolApplication) getApplication())
				.getAppSetting("ContactTelephone");
		if (feedbackPhone != null) {
			PMITradeToolData.saveAppSettingString("ContactTelephone", feedbackPhone.getValue());
		}

		// States reload when the language changed or the server version is above the stored one.
		// The stored version advances only if loadStates returns true, so a failed load is retried
		// next time.
		try {
			int stateVersion = Integer.parseInt(((PMITradeToolApplication) getApplication())
					.getAppSetting("statesVersion").getValue());

			if (changed || stateVersion > PMITradeToolData.getStatesVersion()) {
				if (AppConfigurationHelper.getInstance().loadStates(
						talosGateway)) {
					PMITradeToolData.saveStatesVersion(stateVersion);
				}
			}

		} catch (Exception ex) {

		}
		
		// Same rule as the states block, applied to metadata keys and their own version counter.
		try {
			int metadataVersion = Integer.parseInt(((PMITradeToolApplication) getApplication())
					.getAppSetting("metadataKeysVersion").getValue());

			if (changed || metadataVersion > PMITradeToolData.getMetadataVersion()) {
				if (AppConfigurationHelper.getInstance().loadMetadata(
						talosGateway)) {
					PMITradeToolData.saveMetadataVersion(metadataVersion);
				}
			}

		} catch (Exception ex) {

		}

		// On a newer configuration version, the raw appConfiguration string is saved before
		// resources reload. The version is recorded only when loadAppResources returns true.
		try {
			int configSettingsVersion = Integer.parseInt(((PMITradeToolApplication) getApplication())
					.getAppSetting("configurationSettings").getValue());

			if (changed || configSettingsVersion > PMITradeToolData.getAppSettingInt("configurationSettings")) {
				// If new version of configuration settings is detected, refresh
				// the configuration
				try {
					AppSettingDTO appConfig = ((PMITradeToolApplication) getApplication())
					.getAppSetting("appConfiguration");
					if (appConfig != null) {
						PMITradeToolData.saveAppSettingString(
								"appConfiguration",
								appConfig.getValue());
					}
				} catch (Exception e) {

				}

				if (AppConfigurationHelper.getInstance().loadAppResources(
						talosGateway)) {
					PMITradeToolData.saveAppSettingInt("configurationSettings", configSettingsVersion);
				}
			}

		} catch (Exception ex) {

		}

		try {
			AppSettingDTO viewsConfiguration = ((PMITradeToolApplication) getApplication())
					.getAppSetting("viewsConfiguration");
			if (viewsConfiguration != null) {
				PMITradeToolData.saveViewsConfiguration(viewsConfiguration.getValue());
			}
			
		} catch (Exception ex) {
			
		}
		
		// All three lists are requested with the same timestamp read here.
		String userRegisteredSince = PMITradeToolData.getUserRegisteredSince();
		
		List<UserProfile> wsUserProfiles = talosGateway.getAllWSs(userRegisteredSince);
		if (wsUserProfiles != null) {
			MyRegisterMEDao.insertUserProfileListInDB(wsUserProfiles);
		}

		List<UserProfile> posUserProfiles = talosGateway.getAllPOSs(userRegisteredSince);
		if (posUserProfiles != null) {
			MyRegisterPOSDao.insertUserProfileListInDB(posUserProfiles);
		}

		List<UserProfile> tmUserProfiles = talosGateway.getAllMEs(userRegisteredSince);
		if (tmUserProfiles != null) {
			MyRegisterTMDao.insertUserProfileListInDB(tmUserProfiles);
		}
		
		// Advanced only when every list arrived, so a failed one is asked again from the same time
		if (wsUserProfiles != null && posUserProfiles != null && tmUserProfiles != null) {
			PMITradeToolData.saveUserRegisteredSince(System.currentTimeMillis() + "");
		}
	}
	
	
	/**
	 * Set app config
	 * @param jsonString
	 */
	private void setupAppConfig(String jsonString) {
		// Parses the JSON as an array of AppConfig objects. Malformed JSON prints a stack trace
		// and leaves the current configuration unchanged, as does a list with no matching entry.
		List<AppConfig> appConfigData = null;

		// GSON parser for json to model
		try {
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();

			Type listType = new TypeToken<List<AppConfig>>() {
			}.getType();
			appConfigData = gson.fromJson(jsonString, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (appConfigData != null) {

			for (AppConfig app : appConfigData) {
				// Only the first entry whose application id equals this fixed identifier is
				// applied and saved; the rest are skipped.
				if (app.getApplication_id().equals(	"8D800833-9DC2-4B4D-A3DA-8C738237EE7D")) {
					PMITradeToolApplication.getInstance().setAppConfig(app);
					AppConfigurationHelper.getInstance().saveAppConfigString(app);
					break;
				}
			}
		}
	}

	private void showSelectLanguageDialog() {
		FragmentManager fm = getFragmentManager();
		SelectLanguageDialog selectLanguageDialog = new SelectLanguageDialog();
		// Not cancellable, so the back key and taps outside the dialog do not dismiss it.
		selectLanguageDialog.setCancelable(false);
		selectLanguageDialog.show(fm, "SelectLanguageDialog");
	}
	
	/**
	 * Records the chosen code, sets it on the application and marks mustRestart. recreate() then
	 * rebuilds the activity; both fields survive through onSaveInstanceState and the restore in
	 * onCreate.
	 */
	public void setupLanguageSelection (Language selectedLanguage) {
		
		selectedLanguageCode = selectedLanguage.getCode();
		
		PMITradeToolApplication.getInstance().setLanguageCode(selectedLanguage.getCode());
		
		mustRestart = true;

		recreate();
	}

	/**
	 * Not cancellable. "Yes" opens the store listing for a fixed package id and then finishes;
	 * "No" only finishes, so the user cannot continue past this dialog.
	 */
	private void showUpdateApplicationDialog() {
		new AlertDialog.Builder(LoginActivity.this).setCancelable(false)
		.setTitle(getString(R.string.update_dialog_title))
		.setMessage(getString(R.string.update_dialog_message))
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valdeto.pmitradetool")));
				finish();
			}
		})
		.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				finish();
			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();
	}
	
	private void restartActivity() {
		// Reuses the launching intent, so extras such as REQUEST_LOGIN are carried into the new
		// instance.
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}
}
