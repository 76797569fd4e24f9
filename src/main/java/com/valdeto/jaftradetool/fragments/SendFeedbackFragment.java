/*
 * Collects a phone number, a reply address and feedback text, and sends them with the user's name
 * through the gateway's sendFeedback call. Submit checks the three fields, copies their text and
 * starts SendFeedbackTask, which makes the network call off the UI thread. On success a dialog
 * shows for three seconds and the activity then finishes with RESULT_OK. On failure a toast
 * appears and the form stays filled for another try.
 */
package com.valdeto.jaftradetool.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldarel.common.rest.model.KeyValueDTO;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.models.SubmitFormInput;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SendFeedbackFragment extends Fragment implements View.OnClickListener {

	EditText mPhone, mEmail, mBody;

	View mProgressView;
	
	/**
	 * Copies taken on the UI thread in onClick, so the background task reads plain strings rather
	 * than the EditText views.
	 */
	String mPhoneString = "", mEmailString = "", mBodyString = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send_feedback,
				container, false);
		mPhone = ((EditText) view.findViewById(R.id.send_feedback_telephone));
		mEmail = ((EditText) view.findViewById(R.id.send_feedback_address));
		mBody = ((EditText) view.findViewById(R.id.send_feedback_feedback));
		// The phone field starts from the app setting "ContactTelephone" and stays editable.
		mPhone.setText(PMITradeToolData
				.getAppSettingString("ContactTelephone"));
		view.findViewById(R.id.send_feedback_submit)
			.setOnClickListener(this);
		mProgressView = view.findViewById(R.id.progress);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Checks run in order and only the first empty field gets an error mark; nothing is sent
		// until all three hold text.
		if (TextUtils.isEmpty(mPhone.getText().toString())) {
			mPhone.setError(getString(R.string.send_feedback_fill_entry));
		} else if (TextUtils.isEmpty(mEmail.getText().toString())) {
			mEmail.setError(getString(R.string.send_feedback_fill_entry));
		} else if (TextUtils.isEmpty(mBody.getText().toString())) {
			mBody.setError(getString(R.string.send_feedback_fill_entry));
		} else {
			mPhoneString = mPhone.getText().toString();
			mEmailString = mEmail.getText().toString();
			mBodyString = mBody.getText().toString();
			new SendFeedbackTask().execute();
		}

	}

	public class SendFeedbackTask extends AsyncTask<Void, Void, Boolean> {

		SendFeedbackTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressView.setVisibility(View.VISIBLE);
		}

		/**
		 * Sends four key-value fields: the three form values plus the gateway's username. The
		 * Boolean that sendFeedback returns picks the branch in onPostExecute.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			TalosGateway instance = GatewayFactory.getInstance(getActivity());
		

			SubmitFormInput input = new SubmitFormInput();
			List<KeyValueDTO> values = new ArrayList<KeyValueDTO>();
			KeyValueDTO kEmail = new KeyValueDTO();
			kEmail.key = "campaign_user_email";
			kEmail.value = mEmailString;
			values.add(kEmail);
			KeyValueDTO kBody = new KeyValueDTO();
			kBody.key = "campaign_user_emailbody";
			kBody.value = mBodyString;
			values.add(kBody);
			KeyValueDTO kPhone = new KeyValueDTO();
			kPhone.key = "campaign_user_phone";
			kPhone.value = mPhoneString;
			values.add(kPhone);
			KeyValueDTO kUsername = new KeyValueDTO();
			kUsername.key = "campaign_user_name";
			kUsername.value = instance.getUserData().getUsername();
			values.add(kUsername);
			
			input.setFields(values);
			return instance.sendFeedback(input);
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			mProgressView.setVisibility(View.GONE);
			if (success) {
				// show success dialog, then close after a delay
				final UploadFragment uploadFragment;
				uploadFragment = new UploadFragment(getString(R.string.send_feedback_success));
				uploadFragment.show(getFragmentManager().beginTransaction(),
						"upload_dialog");
				// The Handler is made in onPostExecute, which runs on the UI thread, so the
				// delayed close runs there too, 3000 ms later.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						uploadFragment.dismiss();
						// Left or re-created meanwhile: this screen has nothing left to close.
						if (!isAdded()) {
							return;
						}
						Intent intent = new Intent();

						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
				}, 3000);
			} else {
				// show error message
				ToastUtils.show(getActivity(), getString(R.string.send_feedback_error));
			}
		}

		@Override
		protected void onCancelled() {

		}
	}

}
