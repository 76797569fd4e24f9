/*
 * Shows invoices that merge locally stored ones with ones fetched through the gateway, narrowed by
 * a day, a seller and a buyer the user picks. onCreateView binds the views and starts
 * GetInvoicesTask. Its onPostExecute keeps the merged list in mInvoices and calls updateFilters,
 * which drops entries failing any set filter from a copy and installs a new adapter. The date
 * picker and the SelectUserActivity results set mDate, mSeller or mBuyer and call updateFilters
 * again, so filtering re-reads the list in memory without a new fetch. Only an OK result for
 * request code 5001 fetches again.
 */
package com.valdeto.jaftradetool.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.activities.SelectUserActivity;
import com.valdeto.jaftradetool.adapters.InvoiceHistoryListAdapter;
import com.valdeto.jaftradetool.common.InvoiceHelper;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.models.Buyer;
import com.valdeto.jaftradetool.models.Invoice;
import com.valdeto.jaftradetool.models.Seller;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class InvoiceHistoryFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult by showSelectUserDialog and matched in
	 * onActivityResult to tell which filter the chosen user fills.
	 */
	public static int SELECT_SELLER = 40001;
	public static int SELECT_BUYER = 40002;
	
	View mProgressView;
	
	ListView mListView;
	EditText mFilterDate;
	EditText mFilterSeller;
	EditText mFilterBuyer;
	
	Seller mSeller;
	Buyer mBuyer;
	/**
	 * Null means no day filter; only the date listener sets it, and nothing here clears it.
	 */
	Date mDate;

	/**
	 * Starts at the current time and then keeps the last picked day, which the picker opens on
	 * next time.
	 */
	Calendar mCalendar;
	
	InvoiceHistoryListAdapter mAdapter;
	View mEmptyList;
	
	List<Invoice> mInvoices;
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invoice_history, container, false);
		
		// Starts empty so a filter chosen before the load finishes filters an empty list, and is
		// then replaced by the task's merged list.
		mInvoices = new ArrayList<Invoice>();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
        mCalendar = Calendar.getInstance();

		mProgressView = view.findViewById(R.id.progress);
		
		mFilterDate = (EditText)view.findViewById(R.id.invoice_filter_date);
		mFilterSeller = (EditText)view.findViewById(R.id.invoice_filter_seller);
		mFilterBuyer = (EditText)view.findViewById(R.id.invoice_filter_buyer);

		(view.findViewById(R.id.invoice_filter_date_image)).setOnClickListener(this);
		(view.findViewById(R.id.invoice_filter_seller_image)).setOnClickListener(this);
		(view.findViewById(R.id.invoice_filter_buyer_image)).setOnClickListener(this);

        
		mListView = (ListView)view.findViewById(R.id.invoice_list);
		
		mEmptyList = view.findViewById(R.id.invoice_empty_list);
		
		// Loading starts as soon as the view is built; the list is filled in onPostExecute.
		new GetInvoicesTask().execute();
		
		return view;
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.invoice_filter_date_image) {
			new DatePickerDialog(getActivity(), date, 
			            mCalendar.get(Calendar.YEAR),
			            mCalendar.get(Calendar.MONTH),
			            mCalendar.get(Calendar.DAY_OF_MONTH)).show();			
		}
		
		else if (v.getId() == R.id.invoice_filter_seller_image) {
			showSelectUserDialog(true);				
		}
		
		else if (v.getId() == R.id.invoice_filter_buyer_image) {
			showSelectUserDialog(false);	
		}		
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		// Any result other than OK, such as backing out of the picker, clears that filter instead
		// of keeping the old one.
		if (requestCode == SELECT_SELLER) {
			if (resultCode == Activity.RESULT_OK) {
				// An OK result must carry the extra under "Seller"; data is read without a null
				// check.
				mSeller = (Seller) data.getExtras().getSerializable("Seller");
				setupSeller();				
				updateFilters();
			}
			
			else {
				mSeller = null;
				setupSeller();
				updateFilters();
			}
		}
		
		else if (requestCode == SELECT_BUYER) {
			if (resultCode == Activity.RESULT_OK) {
				mBuyer = (Buyer) data.getExtras().getSerializable("Buyer");
				setupBuyer();
				updateFilters();
			}
			
			else {
				mBuyer = null;
				setupBuyer();
				updateFilters();
			}
		}
		
		else if (requestCode == 5001) {
			if (resultCode == Activity.RESULT_OK) {
				new GetInvoicesTask().execute();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void showSelectUserDialog(final boolean isSeller) {
		Intent i = new Intent(getActivity(), SelectUserActivity.class);
		i.putExtra(SelectUserActivity.IS_SELLER, isSeller);
		startActivityForResult(i, isSeller ? SELECT_SELLER : SELECT_BUYER);
	}
	
	 DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

	        @Override
	        public void onDateSet(final DatePicker view, final int year, final int monthOfYear,
	                final int dayOfMonth) {
	            // Only year, month and day are replaced; the time of day left in mCalendar does
	            // not matter because filtering compares by calendar day.
	            mCalendar.set(Calendar.YEAR, year);
	            mCalendar.set(Calendar.MONTH, monthOfYear);
	            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            mDate = mCalendar.getTime();
	            updateDateLabel();
	            updateFilters();
	        }

	    };
	
	    private void updateDateLabel(){
	        // Two-digit day, month and year separated by slashes, formatted with the device's
	        // default locale.
	        String myFormat = "dd/MM/yy";
	        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
	        mFilterDate.setText(sdf.format(mCalendar.getTime()));
	    }
	    
	    private void setupSeller() {
	    	if (mSeller != null) {
	    		// When the seller is the current user (isMe) and the profile has custom fields,
	    		// the "Personal.name" field is shown; otherwise the seller's POS name is shown.
	    		String sellerName = mSeller.getPosName();

	    		TalosGateway talosGateway = GatewayFactory.getInstance(getActivity());
	    		UserProfile userInfo = talosGateway.getUserData().getUserProfile();
	    		if (userInfo != null && userInfo.customUserProfileFieldList != null) {
	    			sellerName = userInfo.getValueOfCustomFields("Personal.name");
	    		}

	    		
	    		mFilterSeller.setText(mSeller.isMe() ? sellerName : mSeller.getPosName());
	    	}
	    	
	    	else {
	    		mFilterSeller.setText("");	    		
	    	}
	    }
	    
	    private void setupBuyer() {
	       	if (mBuyer != null) {
	       		mFilterBuyer.setText(mBuyer.getPosName());
	       	}
	    	
	    	else {
	    		mFilterBuyer.setText("");	    		
	    	}	    	
	    }
	 
	    
	    private void updateFilters() {
	    	if (mInvoices != null) {
	    		
	    		Date date = mDate;
	    		// An empty id counts as no filter, the same as null in the checks below.
	    		String sellerId = "";
	    		if (mSeller != null)
	    			sellerId = mSeller.getUserId();
	    		String buyerId = "";
	    		if (mBuyer != null)
	    			buyerId = mBuyer.getUserId();
	    		
	    		// Removal works on a copy so mInvoices stays whole for the next filter change.
	    		List<Invoice> filteredInvoices = new ArrayList<Invoice>(mInvoices);
	    		
	    		for (Iterator<Invoice> iInvoices = filteredInvoices.iterator(); iInvoices.hasNext();) {
					boolean mustRemove = false;
					Invoice i = iInvoices.next();
	    		
					// Only the calendar day is compared, using the invoice's createDate timestamp
					// as milliseconds.
					if (date != null && !Utils.checkIfSameDay(date, new Date(i.getCreateDate()))) {
						mustRemove = true;
					}
					
					// Seller matches the invoice's userId and buyer its refUserId. For example,
					// with seller "A" set and no buyer, an invoice whose userId is "B" is removed
					// whatever its refUserId is.
					if (sellerId != null && !sellerId.isEmpty() && !i.getUserId().equals(sellerId)) {
						mustRemove = true;
					}
					
					if (buyerId != null && !buyerId.isEmpty() && !i.getRefUserId().equals(buyerId)) {
						mustRemove = true;
					}
					
					if (mustRemove)
						iInvoices.remove();					
	    		}
				    		
	    		// A new adapter is built on every filter change instead of updating the old one.
	    		mAdapter = new InvoiceHistoryListAdapter(this, filteredInvoices);
	    		mListView.setAdapter(mAdapter);
	    	}
	    }
	    
	public class GetInvoicesTask extends AsyncTask<Void, Void, List<Invoice>> {
		
		GetInvoicesTask() {
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list is cleared and the spinner shown until onPostExecute.
			mListView.setAdapter(null);
			mEmptyList.setVisibility(View.GONE);
			mProgressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<Invoice> doInBackground(Void... params) {
				TalosGateway instance = GatewayFactory.getInstance(getActivity());
				List<Invoice> invoices = instance.getUploadedInvoices();

				// Stored invoices come first and uploaded ones are appended after them flagged
				// online, so the list is always stored items followed by uploaded items.
				// Merged apart from mInvoices, which the filters read on the UI thread meanwhile.
				List<Invoice> merged = InvoiceHelper.getInstance().getInvoiceListFromJsonString();
				
				for (Invoice i: invoices) {
					i.setOnline(true);
					merged.add(i);
				}
				
				return merged;			
		}

		@Override
		protected void onPostExecute(final List<Invoice> invoices) {
			// The merged list becomes the one later filtering works on, shown with the filters set.
			mInvoices = invoices;
			// An empty result shows the empty-list view and leaves the list without the adapter
			// that onPreExecute removed.
			if (invoices != null && invoices.size() > 0) {
				updateFilters();
			}
			else {
				mEmptyList.setVisibility(View.VISIBLE);
			}
			
			mProgressView.setVisibility(View.GONE);
		}

		@Override
		protected void onCancelled() {
		}
	}
}
