/*
 * A form screen that registers a new retailer account with the server and hands the result back to
 * the hosting activity. The region, territory and business-type spinners are filled from local
 * database tables, and picking a region reloads the territory list; the current picks are kept in
 * fields. On submit the form is validated, the button is disabled, and the text plus the picks are
 * packed into a PosInput with key/value profile fields. A background task then looks the account
 * up by mobile number and registers it only if none exists, with mType choosing the SWS (0) or POS
 * (1) gateway calls. On success a Buyer is returned in the result Intent and the activity
 * finishes; otherwise a toast explains and the button is enabled again.
 */
package com.valdeto.jaftradetool.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.teldarel.common.rest.model.KeyValueDTO;
import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.City;
import com.valdeto.jaftradetool.PredefinedValue;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.RegisterPOS;
import com.valdeto.jaftradetool.RegisterTM;
import com.valdeto.jaftradetool.State;
import com.valdeto.jaftradetool.adapters.MySpinnerAdapter;
import com.valdeto.jaftradetool.database.MyCityDao;
import com.valdeto.jaftradetool.database.MyRegisterPOSDao;
import com.valdeto.jaftradetool.database.MyRegisterTMDao;
import com.valdeto.jaftradetool.database.MyStateDao;
import com.valdeto.jaftradetool.database.MyValueDao;
import com.valdeto.jaftradetool.models.Buyer;
import com.valdeto.jaftradetool.models.PosInput;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.net.TalosResponseContainer;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddRetailerFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Chooses the account kind: 0 uses the SWS lookup and register calls, 1 the POS ones, and any
     * other value looks up and registers nothing. It stays 0 when the empty constructor is used.
     */
    int mType;

    View mProgress;

    Spinner mRetailerRegion;

    Spinner mRetailerTerritory;

    Spinner mRetailerType;

    EditText mRetailStoreName;

    EditText mRetailTelephone;

    EditText mRetailerAddress;

    EditText mRetailerOwnerName;

    EditText mRetailerContactName;

    EditText mRetailerContactTelephone;

    Button mRegisterButton;

    private MySpinnerAdapter mRegionAdapter;

    private MySpinnerAdapter mCityAdapter;

    /**
     * These are the current spinner picks read by registerUser; each stays null until its spinner
     * reports a selection, and a null pick is left out of the request.
     */
    City mSelectedCity;

    State mSelectedState;

    PredefinedValue mSelectedType;

    /**
     * The system recreates fragments through this empty constructor, so a recreated instance has
     * mType 0.
     */
    public AddRetailerFragment() {
    }

    /**
     * The lint suppression allows a constructor with arguments; the value it sets is not restored
     * when the system recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public AddRetailerFragment(int type) {
        mType = type;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle state) {
        View view = inflater.inflate(R.layout.fragment_add_retailer, parent, false);
        mProgress = view.findViewById(R.id.progress);
        mRegisterButton = (Button) view.findViewById(R.id.add_retailer_submit);
        mRegisterButton.setOnClickListener(this);

        mRetailerRegion = (Spinner) view.findViewById(R.id.add_retailer_region_name);
        mRetailerTerritory = (Spinner) view.findViewById(R.id.add_retailer_territory_name);
        mRetailerType = (Spinner) view.findViewById(R.id.add_retailer_type_business);
        mRetailStoreName = (EditText) view.findViewById(R.id.add_retailer_name_of_store);
        mRetailTelephone = (EditText) view.findViewById(R.id.add_retailer_telephone);
        mRetailerAddress = (EditText) view.findViewById(R.id.add_retailer_address_name);
        mRetailerOwnerName = (EditText) view.findViewById(R.id.add_retailer_owner_name);
        mRetailerContactName = (EditText) view.findViewById(R.id.add_retailer_contact_name);
        mRetailerContactTelephone = (EditText) view.findViewById(R.id.add_retailer_contact_telephone);


        // Regions come from the local database. The territory adapter starts empty and is filled
        // when the region spinner reports its first selection.
        List<State> states = MyStateDao.loadAllMyStatesFromDb();

        mRegionAdapter = new MySpinnerAdapter(getActivity(), R.layout.invoice_type_spinner_adapter_item, states);
        mCityAdapter = new MySpinnerAdapter(getActivity(), R.layout.invoice_type_spinner_adapter_item, new ArrayList<City>());

        mRetailerRegion.setAdapter(mRegionAdapter);
        mRetailerTerritory.setAdapter(mCityAdapter);
        // One listener serves all three spinners, and onItemSelected tells them apart by view id.
        mRetailerRegion.setOnItemSelectedListener(this);
        mRetailerTerritory.setOnItemSelectedListener(this);


        mRetailerType.setOnItemSelectedListener(this);
        // The business types offered are the predefined values stored under this fixed metadata
        // key.
        List<PredefinedValue> types = MyValueDao.getValuesByMetadataKeyId("B0487043-F487-4669-A48B-DA98E75B0775");
        MySpinnerAdapter typesAdapter = new MySpinnerAdapter(getActivity(), R.layout.invoice_type_spinner_adapter_item, types);
        mRetailerType.setAdapter(typesAdapter);


        return view;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each case reads the picked item through getSelectedItem and casts it to the type its
        // adapter was built with.
        switch (parent.getId()) {
            case R.id.add_retailer_region_name:
                // Each region change replaces the territory list with that region's cities and
                // selects its first one, since an unchanged position fires no new selection.
                mCityAdapter.clear();
                mSelectedState = (State) parent.getSelectedItem();
                List<City> cities = MyCityDao.loadAllCitiesByStateIdFromDb(mSelectedState.getStateId());
                mCityAdapter.addAll(cities);
                // A region with no cities leaves mSelectedCity null, so registerUser then sends no
                // Personal.city field.
                mSelectedCity = cities.isEmpty() ? null : cities.get(0);
                mRetailerTerritory.setSelection(0);

                break;
            case R.id.add_retailer_territory_name:
                mSelectedCity = (City) parent.getSelectedItem();
                break;
            case R.id.add_retailer_type_business:
                mSelectedType = (PredefinedValue) parent.getSelectedItem();
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only a region losing its selection clears the territory list; mSelectedState and
        // mSelectedCity keep their last values.
        switch (parent.getId()) {
            case R.id.add_retailer_region_name:
                mCityAdapter.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_retailer_submit:

                boolean isFieldsValid = validateFields();
                if (isFieldsValid) {
                    // The button is disabled before the request so repeated taps cannot start a
                    // second registration; every failure path in onPostExecute enables it again.
                    mRegisterButton.setEnabled(false);
                    registerUser();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the current form text and spinner picks, then starts the background
     * task; it is called only after validateFields passes.
     */
    private void registerUser() {

        PosInput posInput = new PosInput();
        // The retail telephone serves as both the mobile number and the username, and the
        // background task uses it to find existing accounts.
        posInput.setMobileNumber(mRetailTelephone.getText().toString());
        posInput.setUsername(mRetailTelephone.getText().toString());
        posInput.setName(mRetailStoreName.getText().toString());

        List<KeyValueDTO> fields = new ArrayList<>();

        // mandatory
        KeyValueDTO pair = new KeyValueDTO();
        pair.key = "Personal.address";
        pair.value = mRetailerAddress.getText().toString();
        fields.add(pair);

        pair = new KeyValueDTO();
        pair.key = "Personal.business";
        // The store name is sent twice: as the PosInput name and as the business field.
        pair.value = mRetailStoreName.getText().toString();
        fields.add(pair);

        pair = new KeyValueDTO();
        pair.key = "Personal.mobileNumber";
        pair.value = mRetailTelephone.getText().toString();
        fields.add(pair);

        pair = new KeyValueDTO();
        pair.key = "Personal.name";
        pair.value = mRetailerOwnerName.getText().toString();
        fields.add(pair);

        pair = new KeyValueDTO();
        pair.key = "Contact.name";
        pair.value = mRetailerContactName.getText().toString();
        fields.add(pair);

        pair = new KeyValueDTO();
        pair.key = "Contact.mobileNumber";
        pair.value = mRetailerContactTelephone.getText().toString();
        fields.add(pair);

        pair = new KeyValueDTO();
        pair.key = "Personal.country";
        // The same fixed country value is sent with every registration.
        pair.value = "0FD52C78-5A2C-480B-992E-33D4365C02FA";
        fields.add(pair);

        // non mandatory
        if (mSelectedState != null) {
            pair = new KeyValueDTO();
            pair.key = "Personal.state";
            // IDs are sent as their string form; for example, a state id of 12 goes out as "12".
            pair.value = String.valueOf(mSelectedState.getStateId());
            fields.add(pair);
        }

        if (mSelectedCity != null) {
            pair = new KeyValueDTO();
            pair.key = "Personal.city";
            pair.value = String.valueOf(mSelectedCity.getCityId());
            fields.add(pair);
        }

        if (mSelectedType != null) {
            pair = new KeyValueDTO();
            pair.key = "Personal.type";
            pair.value = mSelectedType.getValueId();
            fields.add(pair);
        }

        TalosGateway talosGateway = GatewayFactory.getInstance(getActivity().getApplicationContext());
        pair = new KeyValueDTO();
        pair.key = "Personal.referencedByUser";
        // The signed-in user's id, taken from the gateway's stored user data, is recorded as the
        // referrer of the new account.
        pair.value = talosGateway.getUserData().getUserId();
        fields.add(pair);

        posInput.setCustomProfileFields(fields);

        RegisterUserTaskNew registerUserTask = new RegisterUserTaskNew(posInput);
        registerUserTask.execute();
    }

    /**
     * Checks the store name, telephone, owner name and business type in that order and stops at
     * the first failure. It focuses the failing field and shows an error on it, or a toast for the
     * type. Address, contact fields, region and territory are not checked.
     */
    private boolean validateFields() {
        boolean isValid = true;

        String errorText = getString(R.string.add_retailer_mandatory_error);

        if (mRetailStoreName.getText().toString().equals("")) {
            isValid = false;
            mRetailStoreName.requestFocus();
            mRetailStoreName.setError(errorText);
        } else if (mRetailTelephone.getText().toString().equals("")) {
            isValid = false;
            mRetailTelephone.requestFocus();
            mRetailTelephone.setError(errorText);
        } else {
            try {
                // The telephone must parse as a non-negative long: "0712345678" passes, "-5" fails
                // the sign check, and "071 234" or a number too large for a long throws and fails
                // in the catch.
                if (Long.parseLong(mRetailTelephone.getText().toString()) < 0) {
                    isValid = false;
                    mRetailTelephone.setError("Wrong data");
                    mRetailTelephone.requestFocus();
                }
            } catch (Exception ex) {
                isValid = false;
                mRetailTelephone.setError("Wrong data");
                mRetailTelephone.requestFocus();
            }

            // The owner name and type are checked only after the telephone passes, so only one
            // error shows at a time.
            if (isValid) {
                if (mRetailerOwnerName.getText().toString().equals("")) {
                    isValid = false;
                    mRetailerOwnerName.requestFocus();
                    mRetailerOwnerName.setError(errorText);
                } else {
                    if (mSelectedType == null) {
                        isValid = false;
                        mRetailerType.requestFocus();
                        ToastUtils.show(getActivity(), getString(R.string.add_retailer_user_type_error));
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * Carries the outcome from the background task to onPostExecute. It holds either a successful
     * response, or userExist set when the lookup found an account; if both are empty, the
     * registration failed.
     */
    private static class RegisterResult {
        private TalosResponseContainer<UserProfile> userProfile;
        private boolean userExist;
    }

    public class RegisterUserTaskNew extends AsyncTask<Void, Void, RegisterResult> {

        PosInput posInput;

        RegisterUserTaskNew(PosInput posInput) {
            this.posInput = posInput;
        }

        @Override
        protected RegisterResult doInBackground(Void... params) {
            // The lookup and the registration both run here on the background thread, one after
            // the other.
            TalosGateway talosGateway = GatewayFactory.getInstance(getActivity().getApplicationContext());

            RegisterResult registerResult = new RegisterResult();

            UserProfile existingUser = null;
            // The existing-account lookup uses the mobile number, and any profile found skips
            // registration.
            if (mType == 0) {
                existingUser = talosGateway.findSWSProfile(posInput.getMobileNumber());
            } else if (mType == 1) {
                // Check if user already exist.
                existingUser = talosGateway.findPOSProfile(posInput.getMobileNumber());
            }

            TalosResponseContainer<UserProfile> talosResponse = null;

            if (existingUser == null) {

                if (mType == 0) {
                    talosResponse = talosGateway.registerSWS(posInput);
                } else if (mType == 1) {
                    talosResponse = talosGateway.registerPos(posInput);
                }

                // Responses that are not successful (failed, or no connection) are dropped, so the
                // caller sees only a null profile and shows the upload error.
                if (talosResponse != null && talosResponse.isSuccessful()) {
                    registerResult.userProfile = talosResponse;
                }
            } else {
                registerResult.userExist = true;
            }

            // The returned object is never null here; its two fields tell the three outcomes
            // apart.
            return registerResult;
        }

        @Override
        protected void onPostExecute(RegisterResult registerResult) {
            // The screen may have been left while the request ran.
            if (!isAdded()) {
                return;
            }

            if (registerResult == null) {

                ToastUtils.show(getActivity(), "error_while_registering_pos");
                mRegisterButton.setEnabled(true);
            } else if (registerResult.userProfile != null) {

                // Builds a local record from the new profile. If a record with the same user id is
                // already stored, its row id is reused, so the Buyer carries the existing local
                // id.
                Buyer buyer = null;

                if (mType == 0) {
                    RegisterTM registerTM = RegisterTM.registerTMFromUserProfile(registerResult.userProfile.getData());

                    RegisterTM oldRegisterTM = MyRegisterTMDao.loadRegisterTMByUserId(registerResult.userProfile.getData().userId);

                    if (oldRegisterTM != null) {
                        registerTM.setId(oldRegisterTM.getId());
                    }

                    buyer = Buyer.getBuyerFromRegisterTM(registerTM);
                } else if (mType == 1) {
                    RegisterPOS registerPOS = RegisterPOS.registerPOSFromUserProfile(registerResult.userProfile.getData());

                    RegisterPOS oldRegisterPOS = MyRegisterPOSDao.getRegisterPOSByUserId(registerResult.userProfile.getData().userId);
                    if (oldRegisterPOS != null) {
                        registerPOS.setId(oldRegisterPOS.getId());
                    }

                    buyer = Buyer.getBuyerFromRegisterPOS(registerPOS);
                }

                ToastUtils.show(getActivity(), getString(R.string.add_retailer_user_upload_success));
                Intent data = new Intent();
                if (buyer != null) {
                    // The Buyer's display name is replaced with a fixed "added" label string.
                    buyer.setPosName(getString(R.string.add_retailer_added));
                    data.putExtra("Buyer", buyer);
                }
                // The caller gets RESULT_OK, with the Buyer under the "Buyer" extra when one was
                // built.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();

            } else {
                // userExist is set only when no registration was attempted, so this branch means
                // the mobile number is already taken.
                if (registerResult.userProfile == null && registerResult.userExist) {
                    ToastUtils.show(getActivity(), getString(R.string.add_retailer_user_exists_error));
                    mRegisterButton.setEnabled(true);
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.add_retailer_user_upload_error));
                    mRegisterButton.setEnabled(true);
                }
            }

            // The progress view is hidden on every path that reaches this line; the early return
            // for a detached fragment skips it.
            mProgress.setVisibility(View.GONE);
        }
    }
}
