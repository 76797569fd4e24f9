/*
 * Shows a title-less dialog that takes an email address, checks its format on the device and, if
 * it passes, asks the server through the gateway to reset that account's password. A tap on the
 * send button starts the inner task. The task shows the progress view, makes the blocking request
 * off the UI thread and then reports back on the UI thread. On success it shows a toast and
 * dismisses the dialog; otherwise it shows an error toast and leaves the dialog open so the user
 * can try again. The view fields are bound in onCreateView, and both the click handler and the
 * task rely on them.
 */
package com.valdeto.jaftradetool.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

public class ForgotPasswordDialog extends DialogFragment implements View.OnClickListener {

    View mProgressView;

    EditText mEmail;

    Button mSend;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, so it is done
        // here on the dialog just created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password_dialog, container, false);

        mProgressView = view.findViewById(R.id.progress);
        mEmail = (EditText) view.findViewById(R.id.forgot_password_email);
        mSend = (Button) view.findViewById(R.id.forgot_password_submit);
        mSend.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        String email = mEmail.getText().toString();
        // An address that fails the format check never reaches the network; only a toast is shown.
        if (Utils.isValidEmailAddress(email)) {
            new ResetPasswordTest(email).execute();
        } else {
            ToastUtils.show(getActivity(), R.string.forgot_password_email_not_valid);
        }
    }


    /**
     * Holds the email so the request uses the address as it was when the button was tapped.
     */
    public class ResetPasswordTest extends AsyncTask<Void, Void, Boolean> {

        String mUsersEmail;

        ResetPasswordTest(String email) {
            mUsersEmail = email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            TalosGateway talosGateway = GatewayFactory.getInstance(getActivity());
            // This runs on a background thread, and the gateway's boolean answer decides which
            // toast onPostExecute shows.
            return talosGateway.resetPassword(mUsersEmail);
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                ToastUtils.show(getActivity(), R.string.forgot_password_success);
                ForgotPasswordDialog.this.dismiss();
            } else {
                ToastUtils.show(getActivity(), R.string.forgot_password_error);
            }

            // The progress view is hidden after both outcomes, so after an error the form can be
            // sent again.
            mProgressView.setVisibility(View.GONE);
        }


        @Override
        protected void onCancelled() {
        }
    }

}
