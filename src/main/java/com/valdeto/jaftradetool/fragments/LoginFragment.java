/*
 * Drives the login screen. It restores the last username from the activity's private preferences,
 * validates the form, and logs in either online through a background task or offline against the
 * stored encrypted password. The online task tries one application id and falls back to a second.
 * On success it saves the user info, syncs the language, loads settings, products and values
 * through AppConfigurationHelper, and stores an ME or TM register record. On a first launch with a
 * network, onResume first fetches the app configuration and opens the language dialog; the login
 * later writes the chosen code into the user profile. A broadcast receiver and onResume keep the
 * online indicator current, and fields such as mAuthTask, showUpdateDialog and firstLaunch are
 * shared between the UI callbacks and the tasks.
 */
package com.valdeto.jaftradetool.fragments;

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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.teldarel.common.rest.model.AppSettingDTO;
import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.RegisterME;
import com.valdeto.jaftradetool.RegisterTM;
import com.valdeto.jaftradetool.activities.MenuActivity;
import com.valdeto.jaftradetool.common.AppConfigurationHelper;
import com.valdeto.jaftradetool.common.EncryptionHelper;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.common.SimplifiedCallCardHelper;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.database.MyRegisterMEDao;
import com.valdeto.jaftradetool.database.MyRegisterTMDao;
import com.valdeto.jaftradetool.dialogs.ForgotPasswordDialog;
import com.valdeto.jaftradetool.dialogs.SelectLanguageDialog;
import com.valdeto.jaftradetool.models.AppConfig;
import com.valdeto.jaftradetool.models.UserInfo;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.ResponseStatus;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.net.TalosResponseContainer;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class LoginFragment extends BaseFragment {
	/**
	 * Intent extra key. When the hosting activity's intent carries it as true, a successful online
	 * login returns RESULT_OK to the caller instead of opening MenuActivity.
	 */
	public static final String REQUEST_LOGIN = "request_login";
	
	private TextView mForgotPasswordText;
    private Button mLoginButton;

	private EditText mUsername;
    private EditText mPassword;
	private ImageView mOnlineImage;
	private TextView mOnlineText;
	private View mProgressView;

    /**
     * Preference keys written by a successful online login and read by the offline login; the
     * value under PASSWORD_SHARED is the EncryptionHelper output, not the plain PIN.
     */
    private final String USERNAME_SHARED = "username";
    private final String PASSWORD_SHARED = "password";

    /**
     * Non-null while an online login runs, which makes attemptLogin return early so repeated taps
     * don't start a second task. It is cleared in onCancelled and, unless the update dialog is
     * shown, in onPostExecute.
     */
    private UserLoginTask mAuthTask = null;
    
    /**
     * Set on the background thread from loadAppSettings and read in onPostExecute; when true, the
     * update dialog replaces the normal post-login handling.
     */
    private boolean showUpdateDialog = false;
    
    private boolean isLoginRequest = false;

	/**
	 * Kept across recreation through onSaveInstanceState; while true, onResume loads the stored
	 * configuration instead of fetching it from the server.
	 */
	public boolean mustRestart = false;
	public String selectedLanguageCode;

	/**
	 * Read once when the view is created; it decides whether onResume fetches the configuration
	 * and whether the login task overwrites the profile language with selectedLanguageCode.
	 */
	boolean firstLaunch;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		
		// The extra is read only when present, so a plain launch leaves isLoginRequest false.
		if (getActivity().getIntent().hasExtra(REQUEST_LOGIN)) {
			isLoginRequest = getActivity().getIntent().getBooleanExtra(REQUEST_LOGIN, false);
		}
		
		mLoginButton = (Button) view.findViewById(R.id.login_sign_in);
		mLoginButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				attemptLogin();
				
			}
		});
		
		mForgotPasswordText = (TextView) view.findViewById(R.id.login_forgot_password);
		mForgotPasswordText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				ForgotPasswordDialog dialog = new ForgotPasswordDialog();
				dialog.show(fm, "ForgotPasswordDialog");
			}
		});
		
		mUsername = (EditText) view.findViewById(R.id.login_username_text);
		mPassword = (EditText) view.findViewById(R.id.login_password_text);
		mOnlineImage = (ImageView) view.findViewById(R.id.login_online_image);
		mOnlineText = (TextView) view.findViewById(R.id.login_online_text);
		mProgressView = view.findViewById(R.id.activity_login_progress);
		
		// getPreferences returns a file scoped to the hosting activity's class, so these
		// credentials are visible only under that same activity.
		SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
		String storedUserName = sharedPref.getString(USERNAME_SHARED, "");
		mUsername.setText(storedUserName);
		mPassword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				// IME_NULL is the action id reported for an Enter key press; returning true marks
				// the event as handled.
				if (id == EditorInfo.IME_NULL) {
					attemptLogin();
					return true;
				}
				return false;
			}
		});
		// When a username was restored, focus moves straight to the password field.
		if (storedUserName==null || "".equals(storedUserName.trim())) {
			
		} else {
			mPassword.requestFocus();
		}

        // Registered here and unregistered in onDestroy; the receiver updates the online indicator
        // on each "INTERNET_CONNECTION" broadcast.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("INTERNET_CONNECTION"));
        // Restores the language-choice state written in onSaveInstanceState.
        if (savedInstanceState != null) {
			mustRestart = savedInstanceState.getBoolean("mustRestart");
			selectedLanguageCode = savedInstanceState.getString("selectedLanguageCode");
		}
		firstLaunch = PMITradeToolData.isAppFirstLaunch();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The indicator is set from the current network state on every resume; between resumes the
		// broadcast receiver keeps it updated.
		boolean isOnline = Utils.isNetworkAvailable(getActivity());
		mOnlineImage.setImageResource(isOnline ? R.drawable.on_icon : R.drawable.off_icon);
		mOnlineText.setText(isOnline ? R.string.on : R.string.off);
		// A first launch without a pending restart needs the remote configuration. Online, it is
		// fetched; offline, a non-cancelable dialog finishes the activity. Any other case loads
		// the configuration saved by an earlier fetch.
		if (firstLaunch && !mustRestart) {
			if (isOnline) {
				new LoadApplicationConfigurationTask().execute();
			} else {
				new AlertDialog.Builder(getActivity())
						.setTitle("")
						.setMessage(getString(R.string.only_online_feature))
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								getActivity().finish();
							}
						})
						.setCancelable(false)
						.setIcon(android.R.drawable.ic_dialog_alert).show();
			}
		} else {
			PMITradeToolApplication.getInstance().setAppConfig(AppConfigurationHelper.getInstance().loadAppConfig());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putBoolean("mustRestart", mustRestart);
		bundle.putString("selectedLanguageCode", selectedLanguageCode);
		super.onSaveInstanceState(bundle);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras or without the "connection" boolean leave the indicator
            // unchanged.
            if (intent.getExtras() != null) {
                if (intent.hasExtra("connection")) {
                    boolean isOnline = intent.getBooleanExtra("connection", false);
                    mOnlineImage.setImageResource(isOnline ? R.drawable.on_icon : R.drawable.off_icon);
                    mOnlineText.setText(isOnline ? R.string.on : R.string.off);
                }
            }
        }
    };

    /**
     * Validates the form and then chooses online or offline login. The password is checked only
     * when non-empty, so an empty password passes here and is judged by the server or by the
     * offline comparison.
     */
    public void attemptLogin() {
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

        // Check that a username was entered.
        if (TextUtils.isEmpty(mobile)) {
            mUsername.setError(getString(R.string.error_field_required));
            focusView = mUsername;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Online: log in through a background task; offline: check the stored credentials.
            if (Utils.isNetworkAvailable(getActivity())) {
                // The progress view is hidden again by onPostExecute on failure or by onCancelled.
                showProgress(true);
                mAuthTask = new UserLoginTask(mobile, password);
                mAuthTask.execute((Void) null);
            } else {
                makeOfflineLogin(mobile, password);
            }
        }
    }

    private boolean isPasswordValid(String password) {
        // At least four characters: length 3 gives false, length 4 gives true.
        return password.length() > 3;
    }

    /**
     * On API 13 and later, the progress view fades over config_shortAnimTime. Visibility is set
     * both before the animation and at its end, so the view is visible while fading in and gone
     * once faded out. Older versions only toggle visibility.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Compares the typed username and PIN with those saved by the last successful online login. On
     * a match, it restores the saved UserInfo into the application and opens MenuActivity, as the
     * online path does.
     */
    private void makeOfflineLogin(String mobile, String pin) {
        String mobileSaved, encrypted_pass, decrypted_pass;
        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        mobileSaved = sharedPref.getString(USERNAME_SHARED, "");
        encrypted_pass = sharedPref.getString(PASSWORD_SHARED, "");
        decrypted_pass = EncryptionHelper.decrypt(encrypted_pass);
        // An empty stored password means no online login has saved credentials yet, so offline
        // login is impossible and the no-network toast is shown instead.
        if (!encrypted_pass.equals("")) {
            // Both username and decrypted password must match; either mismatch produces the same
            // incorrect-password error on the password field.
            if (!decrypted_pass.equals(pin) || !mobileSaved.equals(mobile)) {
                mPassword.setError(getString(R.string.error_incorrect_password));
                mPassword.requestFocus();
            } else {
                UserInfo userInfo = UserInfo.getSavedUserInfo(getActivity());
                if (userInfo != null) {
                    SimplifiedCallCardHelper simplifiedCallCardHelper =  new SimplifiedCallCardHelper(getActivity(), userInfo.getUserId());
                    //Save user info here
                    ((PMITradeToolApplication) getActivity().getApplication()).setUserInfo(userInfo);
                    //Move to Menu
                    Intent intent = new Intent(getActivity(), MenuActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    Utils.closeKeyboard(getActivity(), getActivity().getCurrentFocus());
                }
            }
        } else {
            ToastUtils.show(getActivity(), R.string.error_no_network);
        }
    }

    /**
     * Runs the whole online sign-in and data sync off the UI thread; its returned status drives
     * onPostExecute. The userInfo field is assigned only after a successful login, and
     * onPostExecute requires it before saving credentials.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, ResponseStatus> {

        private final String mMobileNumber;
        private final String mPin;
        private UserInfo userInfo;

        UserLoginTask(String mobileNumber, String password) {
            mMobileNumber = mobileNumber;
            mPin = password;
        }

        @Override
        protected ResponseStatus doInBackground(Void... params) {
            GatewayFactory.initiateInstance();
            TalosGateway talosGateway = GatewayFactory.getInstance(getActivity().getApplicationContext());
            // If this login fails, the same credentials are retried with the second application id
            // in the else branch.
            TalosResponseContainer<UserInfo> loginResponse = talosGateway.login(mMobileNumber, mPin, "<ME_APPLICATION_ID>");
            // Order matters here. User info is saved and set on the application before the profile
            // request, and the profile is stored in the gateway's user data before resources load.
            // languageChanged must be settled before loadAppSettings, loadProducts and loadValues
            // receive it.
            if (loginResponse.isSuccessful()) {
        		userInfo = loginResponse.getData();
        		
        		SimplifiedCallCardHelper simplifiedCallCardHelper =  new SimplifiedCallCardHelper(getActivity(), userInfo.getUserId());
        		
        		UserInfo.saveUserInfo(getActivity(), userInfo);
        		//Save user info here
        		((PMITradeToolApplication) getActivity().getApplication()).setUserInfo(userInfo);

        		UserProfile userProfile = talosGateway.getUserDetails();

				boolean languageChanged = false;
				// On a first launch, the language picked in the dialog replaces the profile's
				// language on the server. Clearing the first-launch flag means later logins keep
				// the server's value.
				if (firstLaunch && userProfile != null) {
					userProfile.preferedLanguageCode = selectedLanguageCode;
					talosGateway.updateUserProfile(userProfile, null);
					PMITradeToolData.saveAppFirstLaunch(false);
				}

        		talosGateway.getUserData().setUserProfile(userProfile);

        		AppConfigurationHelper.getInstance().loadAppResources(talosGateway);
        		// languageChanged compares the profile language with the stored one before that
        		// stored value is overwritten below. For example, stored "en" and profile "fr"
        		// give true, which tells the loaders to refresh.
        		if (userProfile != null && !Utils.isNullOrEmptyString(userProfile.preferedLanguageCode)) {
					talosGateway.setLanguage(userProfile.preferedLanguageCode);
					PMITradeToolApplication.getInstance().setLanguageCode(userProfile.preferedLanguageCode);
					AppConfigurationHelper.getInstance().saveLanguageCodeString(userProfile.preferedLanguageCode);
					//Force update Products and Values from Server
					if (!userProfile.preferedLanguageCode.equals(PMITradeToolData.getUserLanguage())) {
						languageChanged = true;
					}
        		}
				// Stores the profile language, even when null or empty, as the baseline for the
				// next login's comparison.
				if (userProfile != null)
					PMITradeToolData.setUserLanguage(userProfile.preferedLanguageCode);

        		// The returned flag is later read in onPostExecute to decide whether the update
        		// dialog is shown.
        		showUpdateDialog = AppConfigurationHelper.getInstance().loadAppSettings(talosGateway, languageChanged);
        		
        		if (userProfile != null) {
                    // The fresh record built from the profile takes the id of any row already
                    // saved for this userId, then is inserted and set as the current ME user.
                    RegisterME currentMERegisterME = RegisterME.registerMEFromUserProfile(userProfile);
                    RegisterME savedMERegisterME = MyRegisterMEDao.loadRegisterMEByUserId(userProfile.userId);
                    if (savedMERegisterME != null) {
                        currentMERegisterME.setId(savedMERegisterME.getId());
                    }
                    MyRegisterMEDao.insertRegisterMEInDB(currentMERegisterME);
                    PMITradeToolApplication.getInstance().setCurrentMEUser(currentMERegisterME);
        		}
        		
        		AppConfigurationHelper.getInstance().loadProducts(talosGateway, languageChanged);
        		AppConfigurationHelper.getInstance().loadValues(talosGateway, languageChanged);
        		AppConfigurationHelper.getInstance().getPackValueResource(talosGateway);
        		
        		return loginResponse.getResponseStatus();
        	} else {
        		// Second attempt; it repeats the first branch's steps but builds and stores a TM
        		// register record.
        		TalosResponseContainer<UserInfo> loginWSResponse = talosGateway.login(mMobileNumber, mPin, "<TM_APPLICATION_ID>");
        		if (loginWSResponse.isSuccessful()) {
        			userInfo = loginWSResponse.getData();
        			
        			SimplifiedCallCardHelper simplifiedCallCardHelper =  new SimplifiedCallCardHelper(getActivity(), userInfo.getUserId());
        			
        			UserInfo.saveUserInfo(getActivity(), userInfo);
        			//Save user info here
        			((PMITradeToolApplication) getActivity().getApplication()).setUserInfo(userInfo);

        			UserProfile userProfile = talosGateway.getUserDetails();

					boolean languageChanged = false;
					if (firstLaunch && userProfile != null) {
						userProfile.preferedLanguageCode = selectedLanguageCode;
						talosGateway.updateUserProfile(userProfile, null);
					 	PMITradeToolData.saveAppFirstLaunch(false);
					}
        			talosGateway.getUserData().setUserProfile(userProfile);
        			AppConfigurationHelper.getInstance().loadAppResources(talosGateway);
        			if (userProfile != null && !Utils.isNullOrEmptyString(userProfile.preferedLanguageCode)) {
						talosGateway.setLanguage(userProfile.preferedLanguageCode);
						PMITradeToolApplication.getInstance().setLanguageCode(userProfile.preferedLanguageCode);
						AppConfigurationHelper.getInstance().saveLanguageCodeString(userProfile.preferedLanguageCode);
						//Force update Products and Values from Server
						if (!userProfile.preferedLanguageCode.equals(PMITradeToolData.getUserLanguage())) {
							languageChanged = true;
						}
					}
					if (userProfile != null)
						PMITradeToolData.setUserLanguage(userProfile.preferedLanguageCode);

    				showUpdateDialog = AppConfigurationHelper.getInstance().loadAppSettings(talosGateway, languageChanged);

					if (userProfile != null) {
						RegisterTM currentTMRegisterTM = RegisterTM.registerTMFromUserProfile(userProfile);
						RegisterTM savedTMRegisterTM = MyRegisterTMDao.loadRegisterTMByUserId(userProfile.userId);
						if (savedTMRegisterTM != null) {
							currentTMRegisterTM.setId(savedTMRegisterTM.getId());
						}
						MyRegisterTMDao.insertRegisterTMInDB(currentTMRegisterTM);
						PMITradeToolApplication.getInstance().setCurrentTMUser(currentTMRegisterTM);
					}

    				AppConfigurationHelper.getInstance().loadProducts(talosGateway, languageChanged);
    				AppConfigurationHelper.getInstance().loadValues(talosGateway, languageChanged);
    				AppConfigurationHelper.getInstance().getPackValueResource(talosGateway);

        			return loginWSResponse.getResponseStatus();
				}
        	}
        	
    		// Reached only when both logins fail; returns the first attempt's status.
    		return loginResponse.getResponseStatus();
        }

        /**
         * Runs on the UI thread. A pending update dialog takes precedence over any status. On
         * success with userInfo, it saves the username and encrypted PIN for later offline logins,
         * then either opens MenuActivity or returns RESULT_OK when launched with REQUEST_LOGIN.
         */
        @Override
        protected void onPostExecute(final ResponseStatus responseStatus) {
        	if (showUpdateDialog) {
        		showProgress(false);
        		showUpdateApplicationDialog();
        	} else {
        		mAuthTask = null;
        		if (ResponseStatus.isSuccessful(responseStatus)) {
        			if (userInfo != null) {
        				String encrypted_pass = EncryptionHelper.encrypt(mPin);
        				SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        				SharedPreferences.Editor editor = sharedPref.edit();
        				editor.putString(USERNAME_SHARED, mMobileNumber);
        				editor.putString(PASSWORD_SHARED, encrypted_pass);
        				// commit writes synchronously, so the credentials are stored before the
        				// activity finishes.
        				editor.commit();

        				if (!isLoginRequest) {
        					Intent intent = new Intent(getActivity(), MenuActivity.class);
        					startActivity(intent);
        				} else {
        					Intent intent = new Intent();
        					getActivity().setResult(Activity.RESULT_OK, intent);
        				}
        				getActivity().finish();
        				Utils.closeKeyboard(getActivity(), getActivity().getCurrentFocus());
					}
        		} else {
        			showProgress(false);
        			// FAILED yields the incorrect-password error; every other unsuccessful status
        			// is reported as a network problem.
        			if (ResponseStatus.FAILED.equals(responseStatus)) {
        				mPassword.setError(getString(R.string.error_incorrect_password));
        			} else {
        				ToastUtils.show(getActivity(), R.string.error_no_network);
        			}
        			mPassword.requestFocus();
        		}
        	} 
        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
            showProgress(false);
        }
    }

    /**
     * Fetches the app settings, returns the value of the first setting keyed "appConfiguration" as
     * a JSON string, and shows progress while working. A missing setting or any exception gives
     * "", which onPostExecute treats as nothing to set up.
     */
    public class LoadApplicationConfigurationTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... args) {
            GatewayFactory.initiateInstance();
            TalosGateway talosGateway = GatewayFactory.getInstance(getActivity().getApplicationContext());
            List<AppSettingDTO> appSettings = talosGateway.getAppSettings();
            AppSettingDTO applicationConfig = null;
            try {

                if (appSettings != null && !appSettings.isEmpty()) {
                    for (AppSettingDTO appSetting : appSettings) {
                        // A setting with a null key throws here; the catch swallows it and the
                        // result is "".
                        if (appSetting.getKey().equals("appConfiguration")) {
                            applicationConfig = appSetting;
                            break;
                        }
                    }

                }
                if (applicationConfig != null) {
                    return applicationConfig.getValue();
                }
            } catch (Exception e) {
                //Do nothing
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected void onPostExecute(final String result) {

            // Only a non-empty string is parsed and leads to the language dialog; otherwise the
            // progress hides and the screen stays as it is.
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
     * Parses a JSON array of AppConfig and keeps the first entry whose application id matches,
     * setting it on the application and saving it. Malformed JSON is printed and ignored, and no
     * match leaves the configuration unchanged.
     */
    private void setupAppConfig(String appConfigsString) {

        List<AppConfig> appConfigs_list = null;

        try {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            // The anonymous TypeToken subclass captures List<AppConfig>; with a raw List type,
            // Gson would build generic maps instead of AppConfig objects.
            Type listType = new TypeToken<List<AppConfig>>() {
            }.getType();
            appConfigs_list = gson.fromJson(appConfigsString, listType);

        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        if (appConfigs_list != null) {
            for (AppConfig aConfig_temp : appConfigs_list) {
                if (aConfig_temp.getApplication_id().equals("<CONFIG_APPLICATION_ID>")) {
                    PMITradeToolApplication.getInstance().setAppConfig(aConfig_temp);
                    AppConfigurationHelper.getInstance().saveAppConfigString(aConfig_temp);
                    return;
                }
        	}
        }
    }

    /**
     * setCancelable(false) keeps back presses and outside taps from dismissing the dialog, so it
     * closes only through its own controls.
     */
    private void showSelectLanguageDialog() {
        FragmentManager fm = getFragmentManager();
		SelectLanguageDialog dialog = new SelectLanguageDialog();
        dialog.setCancelable(false);
		dialog.show(fm, "SelectLanguageDialog");
    }

    /**
     * Non-cancelable prompt shown when the settings call reported an update. Yes sends an
     * ACTION_VIEW intent for the app's store listing, and both buttons finish the activity, so the
     * pending login navigation never happens from this screen.
     */
    private void showUpdateApplicationDialog() {
		//Show Update dialog.
		new AlertDialog.Builder(getActivity())
				.setCancelable(false)
				.setTitle(getString(R.string.update_dialog_title))
				.setMessage(getString(R.string.update_dialog_message))
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valdeto.pmitradetool")));
						getActivity().finish();
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
    }

}
