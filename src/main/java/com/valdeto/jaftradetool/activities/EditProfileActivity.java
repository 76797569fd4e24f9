/*
 * Lets the signed-in user edit their profile and send the changes to the server. Fields are filled
 * from the gateway's cached UserProfile, but only when a serialized UserProfileVO arrives in the
 * launching intent. The state, city and language spinners are fed from the local database and the
 * app configuration, and the birthday comes from a date picker. A picture taken with the camera or
 * picked from the gallery is scaled and held as a bitmap until submit. On submit the inputs are
 * checked and packed into a new UserProfile, which SaveProfileNewTask uploads off the main thread
 * before refreshing the cached user data, language and configuration.
 */
package com.valdeto.jaftradetool.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.teldarel.common.rest.model.KeyValueDTO;
import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.City;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.Postcode;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.State;
import com.valdeto.jaftradetool.adapters.MySpinnerAdapter;
import com.valdeto.jaftradetool.common.AppConfigurationHelper;
import com.valdeto.jaftradetool.common.MyImageLoader;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.database.MyCityDao;
import com.valdeto.jaftradetool.database.MyStateDao;
import com.valdeto.jaftradetool.models.Language;
import com.valdeto.jaftradetool.models.UserProfileVO;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Shows the picture loaded from the profile URL, and is then replaced by any newly picked
     * bitmap.
     */
    CircleImageView mProfileImage;


    EditText mProfileName;
    EditText mProfileNickname;
    EditText mProfileAddress;
    EditText mProfileMobile;
    EditText mNewPassword;
    EditText mNewPasswordConfirm;

    Spinner mProfileRegion;
    Spinner mProfileTerritory;
    Spinner mProfileAddressSpinner;
    Spinner mProfilelanguageSpinner;
    Button mBirthdayButton;

    /**
     * Request code shared by the chooser for both gallery and camera results; onActivityResult
     * acts only on this value.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Scaled picture waiting for upload; it is sent only while userProfilePictureUpdated is also
     * true.
     */
    private Bitmap profileImg;
    /**
     * Date the pickers open on and that updateDateLabel formats; it starts at the current date
     * rather than the stored birthday and changes only in onDateSet.
     */
    Calendar mCalendar;

    View mProgressView;
    /**
     * Set in onActivityResult once a bitmap was obtained; gates both the redisplay in onResume and
     * the upload in the save task.
     */
    private boolean userProfilePictureUpdated;

    private Language selectedLanguage;
    private State selectedState;
    private City selectedCity;
    private Postcode selectedPostcode;

    /**
     * One-shot preselection values read from the stored profile; onItemSelected uses each one on
     * the first selection event of its spinner and then clears it to null or an empty string.
     */
    String regionId;
    Long cityId;
    Long stateId;
    String languageCode;

    /**
     * userProfile is the object passed in by the caller, which gates initiateData and supplies
     * nickname and picture URL; user is the gateway's cached profile, which supplies the other
     * fields.
     */
    UserProfileVO userProfile;
    UserProfile user;

    /**
     * The region adapter holds every state from the database, while the city adapter starts empty
     * and is refilled each time a state is selected.
     */
    private MySpinnerAdapter regionAdapter;


    private MySpinnerAdapter cityAdapter;
    private MySpinnerAdapter languageAdapter;

    /**
     * Sets up the views and fills them, then attaches adapters and listeners so that the spinners'
     * first selection events can apply the stored ids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        mProgressView = findViewById(R.id.progress);
        setActionBarTitle(getString(R.string.profile_edit_title));

        setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);

        // The cached profile must be read here, before initiateData, which fills the fields from
        // it.
        TalosGateway talosGateway = GatewayFactory.getInstance(getApplicationContext());
        user = talosGateway.getUserData().getUserProfile();

        userProfile = (UserProfileVO) getIntent().getSerializableExtra("UserProfile");

        mCalendar = Calendar.getInstance();

        mProfileImage = (CircleImageView) findViewById(R.id.edit_profile_image);
        mBirthdayButton = (Button) findViewById(R.id.edit_profile_birthday);
        mProfileName = (EditText) findViewById(R.id.edit_profile_name);
        mProfileNickname = (EditText) findViewById(R.id.edit_profile_nickname);
        mProfileMobile = (EditText) findViewById(R.id.edit_profile_mobile);
        mProfileAddress = (EditText) findViewById(R.id.edit_profile_address);
        mNewPassword = (EditText) findViewById(R.id.edit_profile_password);
        mNewPasswordConfirm = (EditText) findViewById(R.id.edit_profile_password_confirm);

        mProfileRegion = (Spinner) findViewById(R.id.edit_profile_region);

        mProfileTerritory = (Spinner) findViewById(R.id.edit_profile_territory);
        mProfileAddressSpinner = (Spinner) findViewById(R.id.edit_profile_address_spinner);

        mProfilelanguageSpinner = (Spinner) findViewById(R.id.edit_profile_language);
        findViewById(R.id.edit_profile_birthday).setOnClickListener(this);

        findViewById(R.id.edit_profile_birthday_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(EditProfileActivity.this, date, mCalendar
                        .get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                        mCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        findViewById(R.id.edit_profile_submit).setOnClickListener(this);

        // Runs before any adapter is attached, so stateId, cityId and languageCode are already set
        // when the spinners first report a selection.
        initiateData();

        Button picture = (Button) findViewById(R.id.edit_profile_change_image);
        picture.setOnClickListener(this);

        List<State> states = MyStateDao.loadAllMyStatesFromDb();


        regionAdapter = new MySpinnerAdapter(this, R.layout.invoice_type_spinner_adapter_item, states);

        // Filled in onItemSelected once the region spinner reports a state.
        cityAdapter = new MySpinnerAdapter(this, R.layout.invoice_type_spinner_adapter_item, new ArrayList<>());

        // Without a configured language list the language spinner gets no adapter,
        // selectedLanguage stays null and no language code is sent on save.
        if (PMITradeToolApplication.getInstance().getAppConfig().getLanguages() != null) {
            List<Language> languages = PMITradeToolApplication.getInstance().getAppConfig().getLanguages();
            languageAdapter = new MySpinnerAdapter(this, R.layout.invoice_type_spinner_adapter_item, languages);
            mProfilelanguageSpinner.setAdapter(languageAdapter);
        }

        mProfileRegion.setAdapter(regionAdapter);
        mProfileTerritory.setAdapter(cityAdapter);
        mProfileRegion.setOnItemSelectedListener(this);
        mProfileTerritory.setOnItemSelectedListener(this);
        mProfilelanguageSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Puts the picked bitmap back on the image view each time the activity resumes, once a new
     * picture has been chosen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (userProfilePictureUpdated && profileImg != null) {
            mProfileImage.setImageBitmap(profileImg);
        }
    }

    /**
     * Fills nothing when no UserProfileVO extra was passed. The mobile field first gets the
     * username and is then overwritten by the stored mobile number when custom fields exist.
     */
    private void initiateData() {
        if (userProfile != null) {
            mProfileNickname.setText(userProfile.getNickname());
            if (user != null) {
                mBirthdayButton.setText(user.birthday);
                mProfileMobile.setText(user.username);
                languageCode = user.preferedLanguageCode;
            }

            if (user != null && user.customUserProfileFieldList != null) {
                // Both ids are parsed in one try block: if the state fails to parse, the city is
                // never parsed and both stay null; if only the city fails, just the state gets
                // preselected.
                try {
                    stateId = Long.parseLong(user.getValueOfCustomFields("Personal.state"));
                    cityId = Long.parseLong(user.getValueOfCustomFields("Personal.city"));
                } catch (Exception ignored) {
                }


                // Matched later against postcode ids, not against states.
                regionId = user.getValueOfCustomFields("Personal.region");
                mProfileMobile.setText(user.getValueOfCustomFields("Personal.mobileNumber"));
                mProfileName.setText(user.getValueOfCustomFields("Personal.name"));
                mProfileAddress.setText(user.getValueOfCustomFields("Personal.address"));
                mBirthdayButton.setText(user.birthday);
            }

            if (userProfile.getPicUrl() != null) {
                MyImageLoader.getInstance().load(userProfile.getPicUrl(), mProfileImage);
            }
        }
    }


    /**
     * Formats the picked date, e.g. 5 March 1990 becomes "05/03/90"; this text replaces the stored
     * birthday string and is what gets sent on save.
     */
    private void updateDateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        mBirthdayButton.setText(sdf.format(mCalendar.getTime()));
    }

    /**
     * The picker's month is zero-based like Calendar.MONTH, so the values are stored as they come
     * and the next picker reopens on this date.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, monthOfYear);
            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateLabel();
        }

    };

    /**
     * The birthday button and its image both open the same picker, seeded from mCalendar.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.edit_profile_change_image) {
            pickNewProfilePicture();
        } else if (v.getId() == R.id.edit_profile_submit) {
            updateUserProfile();
        } else if (v.getId() == R.id.edit_profile_birthday) {
            new DatePickerDialog(this, date, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }

    }

    /**
     * The nickname must not be empty, though that case shows no field error. Password fields are
     * optional: when either is filled they must match and hold at least 4 characters. For example
     * "1234" against "1243" fails the match, and "123" twice fails the length. Both messages go to
     * mNewPassword, so the length message, set last, is the one shown when both apply.
     */
    private void updateUserProfile() {
        boolean errorFound = false;

        String nickname = null;

        if (mProfileNickname.getText() != null)
            nickname = mProfileNickname.getText().toString();

        if (TextUtils.isEmpty(nickname)) {
            errorFound = true;
        }


        String newPass = null;
        String newPassConfirmation = null;

        if (mNewPassword.getText() != null)
            newPass = mNewPassword.getText().toString();

        if (mNewPasswordConfirm.getText() != null)
            newPassConfirmation = mNewPasswordConfirm.getText().toString();

        if (!TextUtils.isEmpty(newPass) || !TextUtils.isEmpty(newPassConfirmation)) {
            if (!newPass.equals(newPassConfirmation)) {
                mNewPassword.setError(getString(R.string.error_new_pin_dont_match));
                errorFound = true;
            }
        }

        if (!TextUtils.isEmpty(newPass)) {
            if (4 > newPass.length()) {
                mNewPassword.setError(getString(R.string.error_new_pin_wrong_length));
                errorFound = true;
            }
        }

        // The progress view is hidden again in onPostExecute, or in the catch below if building
        // the request throws.
        if (!errorFound) {
            try {
                mProgressView.setVisibility(View.VISIBLE);

                byte[] img = null;

                // Encoded as PNG, a lossless format that ignores the quality value of 100.
                if (userProfilePictureUpdated && profileImg != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    profileImg.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    img = byteArrayOutputStream.toByteArray();
                }

                // A fresh object that holds only the fields set below; this local shadows the
                // userProfile field.
                UserProfile userProfile = new UserProfile();
                userProfile.nickname = nickname;

                // Sends whatever the button shows: the stored birthday string or a picked dd/MM/yy
                // date.
                userProfile.birthday = mBirthdayButton.getText().toString();

                if (selectedLanguage != null) {
                    userProfile.preferedLanguageCode = selectedLanguage.getCode();
                }

                // Mobile, name and address are always added, even when empty, while state and city
                // are added only when a spinner value is selected.
                List<KeyValueDTO> additional = new ArrayList<>();

                KeyValueDTO pairPhone = new KeyValueDTO();
                pairPhone.key = "Personal.mobileNumber";
                pairPhone.value = mProfileMobile.getText().toString();

                additional.add(pairPhone);

                KeyValueDTO pairOwnerName = new KeyValueDTO();
                pairOwnerName.key = "Personal.name";
                pairOwnerName.value = mProfileName.getText().toString();

                additional.add(pairOwnerName);

                KeyValueDTO pairAddress = new KeyValueDTO();
                pairAddress.key = "Personal.address";
                pairAddress.value = mProfileAddress.getText().toString();

                additional.add(pairAddress);

                if (selectedState != null) {
                    KeyValueDTO pairState = new KeyValueDTO();

                    pairState.key = "Personal.state";
                    pairState.value = String.valueOf(selectedState.getStateId());

                    additional.add(pairState);
                }
                if (selectedCity != null) {
                    KeyValueDTO pairCity = new KeyValueDTO();

                    pairCity.key = "Personal.city";
                    pairCity.value = String.valueOf(selectedCity.getCityId());

                    additional.add(pairCity);
                }

                userProfile.customUserProfileFieldList = additional;

                Utils.closeKeyboard(this, getCurrentFocus());
                // Once the checks pass, the confirmation equals the new password or both are
                // empty, so passing the confirmation carries the same value.
                SaveProfileNewTask task = new SaveProfileNewTask(userProfile, newPassConfirmation, img);
                task.execute();
            } catch (Exception e) {
                mProgressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a chooser with the gallery picker as its main entry and the camera as an extra entry;
     * both return through REQUEST_IMAGE_CAPTURE.
     */
    private void pickNewProfilePicture() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.profile_edit_select_or_take_picture));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});
        startActivityForResult(chooserIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Any exception while reading the result is shown to the user as a toast with its message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
                data.getData();
                Bundle extras = data.getExtras();

                // A picked image comes as a URI, a camera capture as a thumbnail in the extras
                if (data.getData() != null) {
                    Bitmap b = getBitmapFromUri(data.getData());

                    if (b != null) {
                        userProfilePictureUpdated = true;
                        // A wider image is passed to Utils.resizeBitmap with 400, e.g. one 1200
                        // pixels wide, while one 320 pixels wide is kept as is.
                        if (b.getWidth() > 400) {
                            profileImg = Utils.resizeBitmap(b, 400);
                        } else
                            profileImg = b;
                        mProfileImage.setImageBitmap(profileImg);
                    }
                } else if (extras != null) {
                    // Camera results carry the picture as a Bitmap under the "data" extra.
                    Bitmap b = (Bitmap) extras.get("data");
                    if (b.getWidth() > 400) {
                        profileImg = Utils.resizeBitmap(b, 400);
                    } else {
                        profileImg = b;
                    }
                    mProfileImage.setImageBitmap(profileImg);
                    userProfilePictureUpdated = true;
                } else {
                    ToastUtils.show(this, getString(R.string.profile_edit_error_no_picture_selected));
                }
            }
        } catch (Exception e) {
            ToastUtils.show(this, "Could not load user profile image. Error '" + e.getMessage() + "'.");
        }
    }

    /**
     * Opens the URI read-only through the content resolver, decodes the whole image and closes the
     * descriptor. BitmapFactory returns null when it cannot decode, and IOExceptions reach
     * onActivityResult's catch.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }


    /**
     * Inner task that reads the activity's userProfilePictureUpdated flag and sets the
     * application-wide update flags that other screens can check.
     */
    public class SaveProfileNewTask extends AsyncTask<Void, Void, Integer> {
        private final byte[] profileImg;
        UserProfile userProfile;
        String newPass;

        /**
         * Written in doInBackground and returned to the caller as extras in onPostExecute.
         */
        boolean changed = false;
        boolean languageChanged = false;

        SaveProfileNewTask(UserProfile userProfile, String newPass, byte[] profileImg) {
            this.userProfile = userProfile;
            this.newPass = newPass;
            this.profileImg = profileImg;
        }

        /**
         * Both application flags are reset first, so a failed run leaves them false.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            // 0 = success, 1 = profile update failed, 2 = image upload failed
            Integer toReturn = 0;
            ((PMITradeToolApplication) getApplication()).setUserProfilePuctureUpdated(false);
            ((PMITradeToolApplication) getApplication()).setUserProfileUpdated(false);

            TalosGateway instance = GatewayFactory.getInstance(getApplicationContext());
            Boolean status = instance.updateUserProfile(userProfile, newPass);
            if (!status) {
                toReturn = 1;
            } else {
                ((PMITradeToolApplication) getApplication()).setUserProfileUpdated(true);
                changed = true;

                // After a successful update, fresh details are fetched from the server and replace
                // the cached profile; this local shadows the task's field.
                UserProfile userProfile = instance.getUserDetails();
                instance.getUserData().setUserProfile(userProfile);
                if (!Utils.isNullOrEmptyString(userProfile.preferedLanguageCode)) {
                    instance.setLanguage(userProfile.preferedLanguageCode);
                    PMITradeToolApplication.getInstance().setLanguageCode(userProfile.preferedLanguageCode);
                    AppConfigurationHelper.getInstance().saveLanguageCodeString(userProfile.preferedLanguageCode);
                    // The comparison runs before setUserLanguage below overwrites the stored
                    // language, so it reports whether the new code differs from the previous one.
                    languageChanged = !userProfile.preferedLanguageCode.equals(PMITradeToolData.getUserLanguage());
                }
                PMITradeToolData.setUserLanguage(userProfile.preferedLanguageCode);
                // Reloads settings, products and values, passing whether the language changed.
                AppConfigurationHelper.getInstance().loadAppSettings(instance, languageChanged);
                AppConfigurationHelper.getInstance().loadProducts(instance, languageChanged);
                AppConfigurationHelper.getInstance().loadValues(instance, languageChanged);
                AppConfigurationHelper.getInstance().getPackValueResource(instance);
            }

            // The image is uploaded only after the profile update succeeded, so the result is 0, 1
            // or 2 and never 3.
            if (profileImg != null && toReturn == 0 && userProfilePictureUpdated) {
                Boolean statusOfImageSave = instance.updateUserProfileImage(profileImg);

                if (!statusOfImageSave) {
                    toReturn += 2;
                } else {
                    ((PMITradeToolApplication) getApplication()).setUserProfilePuctureUpdated(true);
                }
            }
            return toReturn;
        }

        /**
         * On success the launching intent carries changed and languageChanged back as the result
         * and the screen closes. On failure it stays open for another try, and the progress view
         * is hidden in both cases.
         */
        @Override
        protected void onPostExecute(final Integer status) {
            if (status == 0) {
                ToastUtils.show(EditProfileActivity.this, R.string.profile_edit_saved_successfully);

                Intent intent = getIntent();
                intent.putExtra("changed", changed);
                intent.putExtra("languageChanged", languageChanged);

                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.show(EditProfileActivity.this, R.string.profile_edit_error_could_not_store_user_profile);
            }
            mProgressView.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Each setSelection(i) to a new position makes the spinner report again. On that second pass
     * the region's stateId is already null, so the city spinner is reset to its first item and the
     * cities are reloaded for the chosen state.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On first selection each spinner jumps to the value stored in the profile, then forgets it
        if (parent.getId() == R.id.edit_profile_region) {


            this.cityAdapter.clear();

            this.selectedState = ((State) parent.getSelectedItem());

            if (stateId != null) {
                for (int i = 0; i < parent.getCount(); i++) {
                    State s = (State) parent.getItemAtPosition(i);
                    if (s.getStateId() == stateId) {
                        parent.setSelection(i);
                        this.selectedState = s;
                        break;
                    }
                }
                stateId = null;
            } else {
                mProfileTerritory.setSelection(0);
            }

            // Cities are loaded for whichever state ended up selected, stored or user-chosen.
            List<City> cities = MyCityDao.loadAllCitiesByStateIdFromDb(selectedState.getStateId());

            cityAdapter.addAll(cities);
        } else if (parent.getId() == R.id.edit_profile_territory) {
            this.selectedCity = ((City) parent.getSelectedItem());

            // Because the city list is filled only after a state is chosen, the stored city can be
            // found only among the cities of the preselected state.
            if (cityId != null) {
                for (int i = 0; i < parent.getCount(); i++) {
                    City c = (City) parent.getItemAtPosition(i);
                    if (c.getCityId() == cityId) {
                        parent.setSelection(i);
                        this.selectedCity = c;
                        break;
                    }
                }
                cityId = null;
            }
        } else if (parent.getId() == R.id.edit_profile_address_spinner) {
            this.selectedPostcode = ((Postcode) parent.getSelectedItem());

            try {

                // The stored region string is parsed as an int and compared with postcode ids; a
                // parse failure just clears it.
                if (!Utils.isNullOrEmptyString(regionId)) {

                    for (int i = 0; i < parent.getCount(); i++) {
                        Postcode p = (Postcode) parent.getItemAtPosition(i);
                        if (p.getPostcodeId() == Integer.parseInt(regionId)) {
                            parent.setSelection(i);
                            this.selectedPostcode = p;
                            break;
                        }
                    }
                    regionId = "";
                }
            } catch (Exception e) {

                regionId = "";
            }
        } else if (parent.getId() == R.id.edit_profile_language) {
            this.selectedLanguage = ((Language) parent.getSelectedItem());

            // Languages are matched by code against the stored preferred language.
            if (!Utils.isNullOrEmptyString(languageCode)) {
                for (int i = 0; i < parent.getCount(); i++) {
                    Language lang = (Language) parent.getItemAtPosition(i);
                    if (lang.getCode().equals(languageCode)) {
                        parent.setSelection(i);
                        selectedLanguage = lang;
                        break;
                    }
                }
                languageCode = "";
            }
        }
    }

    /**
     * Clearing the region empties the city list, but selectedCity keeps its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (parent.getId() == R.id.edit_profile_region) {
            cityAdapter.clear();
        }
    }
}
