/*
 * Shows call-card recipient entries page by page from the gateway, filtered on the server by
 * seller, buyer and a one-day range. The entries of the locally stored call card are added on the
 * first page. Filter changes set mFilterSeller, mFilterBuyer, mFilterDateFrom and mFilterDateTo,
 * then call updateFilters, which resets paging, clears the list, cancels the last task and starts
 * GetInvoicesTask. Each task fetches one page of ten, converts each ref user, and grows mCallCards
 * and the adapter. The scroll listener asks for the next page near the list's end while
 * mLoadingItems is false. onPostExecute clears that flag only while mCountSoFar is below
 * mTotalCount. onCreateView starts no task itself.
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
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.teldarel.common.rest.model.UserProfile;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.activities.SelectUserActivity;
import com.valdeto.jaftradetool.adapters.InvoiceHistoryListNewAdapter;
import com.valdeto.jaftradetool.common.SimplifiedCallCardHelper;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.models.Buyer;
import com.valdeto.jaftradetool.models.GetSimplifiedCallCardResponse;
import com.valdeto.jaftradetool.models.Seller;
import com.valdeto.jaftradetool.models.SimplifiedCallCardDTO;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUserDTO;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InvoiceHistoryNewFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request codes sent by showSelectUserDialog and matched in onActivityResult.
	 */
	public static int SELECT_SELLER = 40001;
	public static int SELECT_BUYER = 40002;
	
	View mProgressView;
	
	ListView mListView;
	EditText mFilterDate;
	EditText mFilterSellerText;
	EditText mFilterBuyerText;
	
	Seller mSeller;
	Buyer mBuyer;
	Date mDate;

	Calendar mCalendar;
	
	
	InvoiceHistoryListNewAdapter mAdapter;
	View mEmptyList;
	
	List<SimplifiedCallCardDTO> mCallCards;
	List<SimplifiedCallCardRefUser> mSimplifiedCallCardRefUsers;
	
	/**
	 * Page size: page n asks for the range n*10 to (n+1)*10, so page 2 asks for 20 to 30.
	 */
	private final int PAGING_COUNT = 10;
	private int mPage = 0;
	/**
	 * Total reported by the last response, compared with mCountSoFar to decide whether more pages
	 * may be asked for.
	 */
	private int mTotalCount = 0;
	/**
	 * Counts ref-user entries taken from responses, not call cards; stored entries are not
	 * counted.
	 */
	private int mCountSoFar = 0;
	
	/**
	 * True while a page is loading or once all pages are in, and it blocks the scroll listener
	 * from starting another task.
	 */
	boolean mLoadingItems = false;

	/**
	 * The page request that ran last; a filter change cancels it so its rows stay out.
	 */
	GetInvoicesTask mInvoicesTask;
	
	/**
	 * Server-side filter values read by the background task; null means unfiltered.
	 */
	String mFilterSeller = null;
	String mFilterBuyer = null;
	Long mFilterDateFrom = null;
	Long mFilterDateTo = null;
		
	/**
	 * Read when the fragment is built, and again in onCreateView and after an OK result for
	 * request 5001.
	 */
	SimplifiedCallCardDTO mStoredCallCardDTO = SimplifiedCallCardHelper.getInstance().getSimplifiedCallCardDTO();

	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invoice_history, container, false);
		
		mSimplifiedCallCardRefUsers = new ArrayList<SimplifiedCallCardRefUser>();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
        mCalendar = Calendar.getInstance();

		mProgressView = view.findViewById(R.id.progress);
		
		mFilterDate = (EditText)view.findViewById(R.id.invoice_filter_date);
		mFilterSellerText = (EditText)view.findViewById(R.id.invoice_filter_seller);
		mFilterBuyerText = (EditText)view.findViewById(R.id.invoice_filter_buyer);

		(view.findViewById(R.id.invoice_filter_date_image)).setOnClickListener(this);
		(view.findViewById(R.id.invoice_filter_date_layout)).setOnClickListener(this);
		(view.findViewById(R.id.invoice_filter_seller_image)).setOnClickListener(this);
		(view.findViewById(R.id.invoice_filter_seller_layout)).setOnClickListener(this);
		(view.findViewById(R.id.invoice_filter_buyer_image)).setOnClickListener(this);
		(view.findViewById(R.id.invoice_filter_buyer_layout)).setOnClickListener(this);

        
		mEmptyList = view.findViewById(R.id.invoice_empty_list);
		
		mStoredCallCardDTO = SimplifiedCallCardHelper.getInstance().getSimplifiedCallCardDTO();

		mCallCards = new ArrayList<SimplifiedCallCardDTO>();
		mListView = (ListView)view.findViewById(R.id.invoice_list);		
		mListView.setOnScrollListener(listener);
		
		return view;
	}

	@Override
	public void onClick(final View v) {
		
		int id = v.getId();
		if (id == R.id.invoice_filter_date_layout || id == R.id.invoice_filter_date_image) {

			DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, 
		            mCalendar.get(Calendar.YEAR),
		            mCalendar.get(Calendar.MONTH),
		            mCalendar.get(Calendar.DAY_OF_MONTH));
			
			// only dates of the current month up to today can be picked
			Calendar c = Calendar.getInstance();
			// Midnight on the first day of the current month is the earliest date the picker
			// allows.
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			
			dialog.getDatePicker().setMinDate(c.getTime().getTime());
			dialog.getDatePicker().setMaxDate(new Date().getTime());			
			dialog.show();			
		}
		
		else if (id == R.id.invoice_filter_seller_layout || id == R.id.invoice_filter_seller_image) {
			showSelectUserDialog(true);			
		}
			
		else if (id == R.id.invoice_filter_buyer_layout || id == R.id.invoice_filter_buyer_image) {
			showSelectUserDialog(false);				
		}
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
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
				// The stored call card is re-read before reloading from page 0 so the merged first
				// page reflects it.
				mStoredCallCardDTO = SimplifiedCallCardHelper.getInstance().getSimplifiedCallCardDTO();
				updateFilters();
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
	            mCalendar.set(Calendar.YEAR, year);
	            mCalendar.set(Calendar.MONTH, monthOfYear);
	            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            mDate = mCalendar.getTime();
	            updateDateLabel();
	            updateFilters();
	        }

	    };
	
	    private void updateDateLabel(){
	        String myFormat = "dd/MM/yy";
	        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);	        

	        // Builds the filter range from midnight of the picked day up to midnight of the next
	        // day, so the range covers exactly that local day.
	        mFilterDate.setText(sdf.format(mCalendar.getTime()));
	        Calendar c = Calendar.getInstance();
	        c.setTime(mCalendar.getTime());
	        
	        // from date
	        c.set(Calendar.HOUR_OF_DAY, 0);
	        c.set(Calendar.MINUTE, 0);
	        c.set(Calendar.SECOND, 0);
	        c.set(Calendar.MILLISECOND, 0);
	        
	        mFilterDateFrom = c.getTimeInMillis();
	    
	        // to date
	        c.add(Calendar.DAY_OF_MONTH, 1);
	        mFilterDateTo = c.getTimeInMillis();
	    }
	    
	    private void setupSeller() {
	    	if (mSeller != null) {
	    		String sellerName = mSeller.getPosName();

	    		TalosGateway talosGateway = GatewayFactory.getInstance(getActivity());
	    		UserProfile userInfo = talosGateway.getUserData().getUserProfile();
	    		if (userInfo != null && userInfo.customUserProfileFieldList != null) {
	    			sellerName = userInfo.getValueOfCustomFields("Personal.name");
	    		}

	    		
	    		// Shows the "Personal.name" profile field for the current user when custom fields
	    		// exist, or the POS name otherwise, and keeps the id as the server filter.
	    		mFilterSellerText.setText(mSeller.isMe() ? sellerName : mSeller.getPosName());
	    		mFilterSeller = mSeller.getUserId();
	    	}
	    	
	    	else {
	    		mFilterSellerText.setText("");
	    		mFilterSeller = null;
	    	}
	    }
	    
	    private void setupBuyer() {
	       	if (mBuyer != null) {
	       		mFilterBuyerText.setText(mBuyer.getPosName());
	       		mFilterBuyer = mBuyer.getUserId();
	       	}
	    	
	    	else {
	    		mFilterBuyerText.setText("");
	    		mFilterBuyer = null;
	    	}	    	
	    }
	 
	    
	    private void updateFilters() {
			// Paging restarts from page 0 with no adapter and a fresh mCallCards, so rows of the
			// old filter are not mixed in.
			mCountSoFar = 0;
			mTotalCount = 0;
			mPage = 0;
			mAdapter = null;
			mListView.setAdapter(null);
			mCallCards = new ArrayList<SimplifiedCallCardDTO>();

			if (mInvoicesTask != null) {
				// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the old task
				// neither adds rows nor advances mPage.
				mInvoicesTask.cancel(false);
			}
			new GetInvoicesTask().execute();		    
	    	
			// Set so the scroll listener cannot start a second page while this one loads.
			mLoadingItems = true;
	    }
	    
	public class GetInvoicesTask extends AsyncTask<Void, Void, List<SimplifiedCallCardRefUser>> {
		
		/** Set when the page's request brought no response. */
		boolean mFailed;

		GetInvoicesTask() {
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Every task registers here, including those started by scrolling, so updateFilters
			// always cancels the latest one.
			mInvoicesTask = this;
			mEmptyList.setVisibility(View.GONE);
			mProgressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<SimplifiedCallCardRefUser> doInBackground(Void... params) {
				// Runs off the UI thread and reads mPage and the filter fields as they are when it
				// runs.
				TalosGateway instance = GatewayFactory.getInstance(getActivity());
				List<SimplifiedCallCardRefUser> refUsers = new ArrayList<SimplifiedCallCardRefUser>();
				SimplifiedCallCardRefUser s;
				GetSimplifiedCallCardResponse response = instance.getSimplifiedCallCard(mFilterSeller,
						mFilterBuyer,
						mFilterDateFrom,
						mFilterDateTo,
						(mPage * PAGING_COUNT),
						((mPage + 1) * PAGING_COUNT));
				mFailed = response == null;
				// A task cancelled by a filter change leaves the reset paging state alone.
				if (response != null && !isCancelled()) {
					mTotalCount = response.getTotalCount();
					if (response.getCallCards() != null) {
						for (SimplifiedCallCardDTO c:response.getCallCards()) {
							if (c.getRefUserIds() != null) {
								for(SimplifiedCallCardRefUserDTO u:c.getRefUserIds()) {
									s = SimplifiedCallCardRefUser.simplifiedCallCardRefUserFromDTO(u);
									s.setOnline(true);
									refUsers.add(s);			
									mCountSoFar++;
								}
							}
						}
					}
				}	
					
				
				// The stored entries are merged only into page 0, filtered locally by the same
				// day, issuer and recipient rules, and marked offline. They are not added to
				// mCountSoFar.
				if (mPage == 0) {
					// add stored container				
					if (mStoredCallCardDTO != null && mStoredCallCardDTO.getRefUserIds() != null) {
						for (SimplifiedCallCardRefUserDTO r:mStoredCallCardDTO.getRefUserIds()) {	
							
							
							boolean dontAdd = false;
							
							if (mFilterDateFrom != null && !Utils.checkIfSameDay(new Date(mFilterDateFrom), r.getDateCreated()))
								dontAdd = true;
							if (mSeller != null && !mSeller.getUserId().isEmpty() && !r.getIssuerUserId().equals(mSeller.getUserId()))
								dontAdd = true;
							if (mBuyer != null && !mBuyer.getUserId().isEmpty() && !r.getRecipientUserId().equals(mBuyer.getUserId()))
								dontAdd = true;
							
							if (!dontAdd) {								
								s = SimplifiedCallCardRefUser.simplifiedCallCardRefUserFromDTO(r);
								s.setOnline(false);
								refUsers.add(s);		
							}
						}
					}	
				}
				
				// mCallCards collects the call cards of every page so far, and the adapter gets
				// this whole list with each page's entries.
				if (response != null && response.getCallCards() != null && !isCancelled())
					mCallCards.addAll(response.getCallCards());
				
				// Holds only the latest page's entries, not all pages.
				mSimplifiedCallCardRefUsers = refUsers;
				return refUsers;			
		}

		@Override
		protected void onPostExecute(final List<SimplifiedCallCardRefUser> refUsers) {
			// The first non-empty page creates the adapter. Later pages push the grown call-card
			// list and append their users. An empty page shows the empty view only when nothing is
			// shown yet.
			if (refUsers != null && refUsers.size() > 0) {
				if (mAdapter == null) {
					mAdapter = new InvoiceHistoryListNewAdapter(InvoiceHistoryNewFragment.this, mCallCards, refUsers);
					mListView.setAdapter(mAdapter);
				}
				
				else {					
					mAdapter.setCallCardDTOs(mCallCards);
					mAdapter.addUsers(refUsers);
				}
			}
			else {
				if (mAdapter == null)
					mEmptyList.setVisibility(View.VISIBLE);
			}
			
			mProgressView.setVisibility(View.GONE);

			// For example, with mTotalCount 25 and 10 counted after page 0, the flag is cleared so
			// scrolling may ask for page 1. Once 25 are counted it stays true and paging stops
			// until updateFilters.
			if (mCountSoFar < mTotalCount) {
				mLoadingItems = false;
			}
			
			// The page advances only when its response arrived, even an empty one, so a failed page
			// is asked again.
			if (!mFailed) {
				mPage++;
			}
			
		}

		@Override
		protected void onCancelled() {
		}
	}
	
	// scroll listener for paging
	AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		}

		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem,
				final int visibleItemCount, final int totalItemCount) {

			if (!mLoadingItems) {

				// Fires when the last row is visible. For example, with 10 rows, 6 visible and the
				// first visible at 4, 10 − 6 = 4 ≤ 4, so the next page loads.
				if (totalItemCount - visibleItemCount <= firstVisibleItem) {
					new GetInvoicesTask().execute();
					mLoadingItems = true;
				}
			}

		}
	};
}
