/*
 * Shows whether the device is online and offers add, edit and upload controls for the simplified
 * call card stored by SimplifiedCallCardHelper. The controls are refreshed in onResume and again
 * whenever an "INTERNET_CONNECTION" broadcast carries a "connection" flag, and both paths apply
 * the same visibility rules. Pressing upload runs UploadInvoicesTask, which finds a call card id,
 * stamps the card, sends it through the gateway and reports the outcome in an UploadFragment
 * dialog. The receiver is registered when the view is created and unregistered in onDestroy, so
 * those two calls must stay paired. mCallCardDTO is shared by onResume, the click handler, the
 * task and the receiver.
 */
package com.valdeto.jaftradetool.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeto.jaftradetool.CallCard;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.activities.BaseActivity;
import com.valdeto.jaftradetool.activities.InfoActivity;
import com.valdeto.jaftradetool.activities.InvoiceHistoryActivity;
import com.valdeto.jaftradetool.activities.NewInvoiceActivity;
import com.valdeto.jaftradetool.common.SimplifiedCallCardHelper;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.models.AddCallCardResult;
import com.valdeto.jaftradetool.models.SimplifiedCallCardDTO;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUserDTO;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.util.Date;

public class InvoiceMainFragment extends BaseFragment implements View.OnClickListener 
{
	private ImageView mOnlineImage;
	
    private TextView  mOnlineText;

    private ImageView mUploadImage;
    
    private ImageView mEditImage;
    
    /**
     * Dialog created anew for each upload in onPreExecute and read again in onPostExecute and in
     * the delayed dismiss, so a second upload replaces the reference.
     */
    UploadFragment fragment;
    
    /**
     * Card loaded from the helper in each onResume; it is null when nothing is stored or after a
     * successful upload, and it decides whether the upload button is enabled.
     */
    SimplifiedCallCardDTO mCallCardDTO;
	
	private void configureActionBar()
	{
		((BaseActivity) getActivity()).setActionBarLeftImageView(R.drawable.info_button_background, infoPressed);
		// Registration here must be matched by the unregisterReceiver in onDestroy; the receiver
		// only reacts to intents that carry the "connection" extra.
		getActivity().registerReceiver(broadcastReceiver, new IntentFilter("INTERNET_CONNECTION"));
	}
	
	View.OnClickListener infoPressed = new View.OnClickListener ()
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent = new Intent (getActivity(), InfoActivity.class);
			startActivity(intent);
		}
		
	};
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invoice_main, container, false);
		
		// Keeps the soft keyboard hidden when this screen opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		view.findViewById(R.id.main_invoice_add).setOnClickListener(this);
		mOnlineImage = (ImageView) view.findViewById(R.id.invoice_online_image);
		mOnlineText = (TextView) view.findViewById(R.id.invoice_online_text);
		mUploadImage = (ImageView) view.findViewById(R.id.main_invoice_upload);
		mUploadImage.setOnClickListener(this);
        mEditImage = (ImageView) view.findViewById(R.id.main_invoice_edit);
        mEditImage.setOnClickListener(this);
		
		configureActionBar();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		boolean isOnline = Utils.isNetworkAvailable(getActivity());
        mOnlineImage.setImageResource(isOnline ? R.drawable.on_icon : R.drawable.off_icon);
        mOnlineText.setText(isOnline ? R.string.on : R.string.off);
        
        mCallCardDTO = SimplifiedCallCardHelper.getInstance().getSimplifiedCallCardDTO();
        // Upload is shown only when online, and enabled only when there is also a card with at
        // least one ref user: online with a card holding 0 ref users gives a visible but disabled
        // button, while offline hides upload and shows edit instead.
        mUploadImage.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        mUploadImage.setEnabled(isOnline && mCallCardDTO != null && mCallCardDTO.getRefUserIds() != null && mCallCardDTO.getRefUserIds().size() > 0);
        mEditImage.setVisibility(isOnline ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    getActivity().unregisterReceiver(broadcastReceiver);
	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_invoice_add:
                startActivityForResult(new Intent(getActivity(), NewInvoiceActivity.class), 5000);
                break;
            case R.id.main_invoice_upload:
                // Checked again here because mCallCardDTO is set to null after a successful
                // upload.
                if (mCallCardDTO != null && mCallCardDTO.getRefUserIds() != null) {
                    new UploadInvoicesTask(mCallCardDTO).execute();
                }
                break;
            case R.id.main_invoice_edit:
                startActivity(new Intent(getActivity(), InvoiceHistoryActivity.class));
                // The history screen slides up while the current one stays in place.
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_change);
                break;
        }
    }
	
	/**
	 * Sends one call card in the background while the upload dialog is showing; the card id comes
	 * from the helper's stored string or, when that is empty, from the first card the gateway
	 * lists.
	 */
	public class UploadInvoicesTask extends AsyncTask<Void, Void, AddCallCardResult>
    {
        SimplifiedCallCardDTO callCardDTO;
        
        UploadInvoicesTask(SimplifiedCallCardDTO callCardDTO) {
            this.callCardDTO = callCardDTO;
        }
        
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the network work starts and kept in the outer field so that
            // onPostExecute can mark it finished or dismiss it.
            fragment = new UploadFragment(true);
            fragment.show(getFragmentManager().beginTransaction(), "upload_dialog");
        }
        @Override
        protected AddCallCardResult doInBackground(Void... param)
        {
            
            TalosGateway gateway = GatewayFactory.getInstance (getActivity());
            // These change the same DTO object the fragment holds, so the new date and submitted
            // flag stay on it even if the upload then fails.
            callCardDTO.setDateUpdated(new Date());
            callCardDTO.setSubmitted(true);
            AddCallCardResult result = null;
            // An empty stored id means no card id is known yet; the first listed card's id is
            // saved so later uploads use the else branch.
            if (SimplifiedCallCardHelper.getInstance().getCallCardIdString().equals("")) {
                result = gateway.getListCallCards();
                if (result != null && result.getCallCards() != null && result.getCallCards().size() > 0) {
                    CallCard c = result.getCallCards().get(0);
                    SimplifiedCallCardHelper.getInstance().saveCallCardIdString(c.getCallCardId());
                    // Creation date is built from the listed card's start date; in the else branch
                    // it is simply the current time.
                    callCardDTO.setDateCreated(new Date(c.getStartDate()));
                    callCardDTO.setCallCardId(c.getCallCardId());
                } else {
                    // With no card found the task stops before sending; a non-null result is
                    // marked failed so onPostExecute shows an error, and a null result also takes
                    // the error path.
                    if (result != null) {
                        result.setSuccess(false);
                    }
                    return result;
                }
            } else {
                callCardDTO.setDateCreated(new Date());
                callCardDTO.setCallCardId(SimplifiedCallCardHelper.getInstance().getCallCardIdString());
            }
            // Every ref user's matching id is cleared before the card is sent.
            if (callCardDTO.getRefUserIds() != null) {
                for (SimplifiedCallCardRefUserDTO simplifiedCallCardRefUserDTO : callCardDTO.getRefUserIds()) {
                    simplifiedCallCardRefUserDTO.setMatchingId(null);
                }
            }
            return gateway.addSimplifiedCallCard(callCardDTO);
        }
        
        @Override
        protected void onPostExecute(AddCallCardResult result)
        {
            boolean success = result != null && result.isSuccess();
            String errorMessage;
            if (success) {
                // Clearing the stored id and card string means the next upload has to list call
                // cards again to get a fresh id.
                SimplifiedCallCardHelper.getInstance().saveCallCardIdString("");
                SimplifiedCallCardHelper.getInstance().removeCallCardString();
                fragment.finished();
                // The dialog shows its finished state for 3000 ms before it is dismissed.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        fragment.dismiss();
                    }
                    
                }, 3000);
                
                mCallCardDTO = null;
                // Upload stays disabled until onResume loads another card.
                mUploadImage.setEnabled(false);
            } else {
                // Left or re-created while uploading: the kept dialog closes, and the card stays
                // stored for another upload.
                if (!isAdded()) {
                    fragment.dismiss();
                    return;
                }
                if (result != null && result.getError() != null) {
                    // Codes 1065, 1066 and 1070 each pick their own message; any other code, or a
                    // result without an error, falls back to upload_error_new.
                    switch (result.getError().getCode()) {
                    case 1065:
                        errorMessage = getString(R.string.upload_error_multiple_items);
                        break;
                    case 1066:
                        errorMessage = getString(R.string.upload_error_no_item_specified);
                        break;
                    case 1070:
                        errorMessage = getString(R.string.upload_error_configuration);
                        break;
                    default:
                        errorMessage = getString(R.string.upload_error_new);
                        break;
                    }
                } else {
                    errorMessage = getString(R.string.upload_error_new);
                }
                fragment.dismiss();
                ToastUtils.show(getActivity(), errorMessage);
            }
        }


        @Override
        protected void onCancelled()
        {            
        }
    }
	
	/**
	 * Mirrors the onResume rules whenever connectivity changes; intents without extras or without
	 * "connection" are ignored, and a missing boolean counts as offline.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getExtras() != null)
            {
                if (intent.hasExtra("connection"))
                {
                    boolean isOnline = intent.getBooleanExtra("connection", false);
                    mOnlineImage.setImageResource(isOnline ? R.drawable.on_icon : R.drawable.off_icon);
                    mUploadImage.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                    mOnlineText.setText(isOnline ? R.string.on : R.string.off);
                    mUploadImage.setEnabled(isOnline && mCallCardDTO != null && mCallCardDTO.getRefUserIds() != null && mCallCardDTO.getRefUserIds().size() > 0);
                    mEditImage.setVisibility(isOnline ? View.GONE : View.VISIBLE);
                }
            }
        }
    };
}
