/*
 * Lets the user pick a buyer from one of two lists, switched by two tab buttons: type 0 (SWS)
 * holds buyers built from RegisterTM records, and type 1 (POS) holds buyers built from RegisterPOS
 * records. onCreateView loads both lists and a territory spinner of cities in the seller's state.
 * After that, each change of search text, spinner choice or tab runs updateBuyers, which rebuilds
 * the grid adapter from the master list of the current type. Picking a buyer hands it to the
 * calling activity as the "Buyer" extra with RESULT_OK. Picking the add entry opens
 * AddRetailerActivity, and onActivityResult passes the new buyer back the same way.
 */
package com.valdeto.jaftradetool.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdeto.jaftradetool.City;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.RegisterME;
import com.valdeto.jaftradetool.RegisterPOS;
import com.valdeto.jaftradetool.RegisterTM;
import com.valdeto.jaftradetool.State;
import com.valdeto.jaftradetool.activities.AddRetailerActivity;
import com.valdeto.jaftradetool.adapters.BuyersGridAdapter;
import com.valdeto.jaftradetool.adapters.MySpinnerAdapter;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.database.MyCityDao;
import com.valdeto.jaftradetool.database.MyRegisterMEDao;
import com.valdeto.jaftradetool.database.MyRegisterPOSDao;
import com.valdeto.jaftradetool.database.MyRegisterTMDao;
import com.valdeto.jaftradetool.database.MyStateDao;
import com.valdeto.jaftradetool.models.Buyer;
import com.valdeto.jaftradetool.models.Seller;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectBuyerFragment extends BaseFragment {
	
    /**
     * When true, both master lists and every filtered list start with a placeholder Buyer whose id
     * is Buyer.ADD_ID, which opens the add screen instead of being returned. Only the one-argument
     * constructor sets it; the no-argument one leaves it false.
     */
    boolean						mCanAdd;
	/**
	 * 0 shows mSWSBuyers and 1 shows mPOSBuyers; changeUserType is the only place that flips it.
	 */
	int 						mCurrentUserType = 0;
	 
	 @SuppressLint("ValidFragment")
	public SelectBuyerFragment(boolean canAdd) {
		 mCanAdd = canAdd;
	 }
	 public SelectBuyerFragment() {
		 
	 }
	
	BuyersGridAdapter 			mAdapter;

	GridView 					mBuyerGridView;

	TextView 					mBuyerEmpty;

	EditText 					mBuyerSearchText;

	Spinner 					mBuyerTerritory;

	private MySpinnerAdapter 	mCityAdapter;
	
	/**
	 * Master lists, filled once in onCreateView; updateBuyers builds new lists from these and does
	 * not change them.
	 */
	List<Buyer> 				mSWSBuyers;
	List<Buyer> 				mPOSBuyers;
	/**
	 * Both city lists get the same entries: an all-territories entry carrying the seller's state
	 * id, then that state's cities. Each tab button installs its own list in the spinner.
	 */
	List<City> 					mSWSCities;
	List<City> 					mPOSCities;
	
	View 						mBuyerSearchUser;
	
	/**
	 * Last search text passed to updateBuyers, reused when only the spinner selection changes,
	 * since the spinner listener has no text of its own.
	 */
	String 						mFilter = "";
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 final View view = inflater.inflate(R.layout.fragment_select_buyer, container, false);
		 
		 mBuyerSearchUser = view.findViewById(R.id.select_buyer_search_buyer);
		 view.findViewById(R.id.select_buyer_search_sws).
		 	setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Acts only while the POS list is shown, so pressing the tab that is already
					// active does nothing. The spinner gets its new adapter before changeUserType
					// flips the type, so updateBuyers then reads the SWS list and the selection of
					// the new adapter.
					if (mCurrentUserType == 1) {
						if (mSWSCities != null) {
							mCityAdapter = new MySpinnerAdapter(
									getActivity(),
									R.layout.invoice_type_spinner_adapter_item, mSWSCities);
							mBuyerTerritory.setAdapter(mCityAdapter);
						}
						changeUserType();
						updateBuyers(mBuyerSearchText.getText().toString());
					}
				}
			});
		 view.findViewById(R.id.select_buyer_search_pos).
		 	setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Mirror of the SWS button: acts only from type 0 and switches to the POS
					// cities and the POS list.
					if (mCurrentUserType == 0) {
						if (mPOSCities != null) {
							mCityAdapter = new MySpinnerAdapter(
									getActivity(),
									R.layout.invoice_type_spinner_adapter_item, mPOSCities);
							mBuyerTerritory.setAdapter(mCityAdapter);
						}
						changeUserType();
						updateBuyers(mBuyerSearchText.getText().toString());
					}
				}
			});
		 
		 // The click listeners above read these fields only when clicked, by which time
		 // onCreateView has set them.
		 mBuyerSearchText = (EditText) view.findViewById(R.id.select_buyer_search_text);
		 mBuyerGridView = (GridView) view.findViewById(R.id.select_buyer_grid);
		 mBuyerEmpty = (TextView) view.findViewById(R.id.select_buyer_empty_list);
		 mBuyerTerritory = (Spinner) view.findViewById(R.id.select_buyer_territory);
		 
		 RegisterME currentMe = null;
		 RegisterTM currentTm = null;
		 State sellerState = null;
		 
		 mSWSBuyers = new ArrayList<Buyer>();
		 mPOSBuyers = new ArrayList<Buyer>();
		 mSWSCities = new ArrayList<City>();
		 mPOSCities = new ArrayList<City>();
		 
		 GatewayFactory.getInstance(getActivity()).
		 	getUserData().getUserProfile();
		 String userId = PMITradeToolApplication.
		 		getInstance().getUserInfo().getUserId();
		 // The seller's state comes from the current user's own record: the RegisterME of a WS
		 // user or the RegisterTM of an ME user, taken by region. Any other user type, a missing
		 // record or a null region leaves sellerState null. Both city lists then stay empty and
		 // the spinner has no selection, so once updateBuyers runs the grid holds at most the add
		 // entry.
		 if (PMITradeToolApplication.getInstance().getUserInfo().isWSUser()) {
			 currentMe = MyRegisterMEDao.loadRegisterMEByUserId(userId);
			 if (currentMe != null && currentMe.getRegion() != null) {
				 sellerState = MyStateDao.loadStateFromDbByStateId(currentMe.getRegion());
			 }
		 } else if (PMITradeToolApplication.getInstance().getUserInfo().isMEUser()) {
			 currentTm = MyRegisterTMDao.loadRegisterTMByUserId(userId);
			 if (currentTm != null && currentTm.getRegion() != null) {
				 sellerState = MyStateDao.loadStateFromDbByStateId(currentTm.getRegion());
			 }
		 }
		 if (sellerState != null) {
			 // This entry stands for the whole state. It gets the state id but no city id, and
			 // updateBuyers matches on region whenever the selected entry's city id is not above
			 // zero.
			 City firstCity = new City();
			 firstCity.setCityName(getString(R.string.seller_buyer_all_territories));
			 firstCity.setCityStateId((int) sellerState.getStateId());
			 mSWSCities.add(firstCity);
			 mPOSCities.add(firstCity);
			 List<City> cities = MyCityDao.loadAllCitiesByStateIdFromDb(sellerState.getStateId());
			 if (cities != null) {
				 mSWSCities.addAll(cities);
				 mPOSCities.addAll(cities);
			 }
		 }
		 // One placeholder object heads both lists at index 0, ahead of every loaded buyer.
		 if (mCanAdd) {
			 Buyer addBuyer = new Buyer();
			 addBuyer.setId(Buyer.ADD_ID);
			 mSWSBuyers.add(0,addBuyer);
			 mPOSBuyers.add(0,addBuyer);
		 }
		 // Every stored RegisterTM and RegisterPOS record becomes a buyer, with no territory
		 // filter at this point.
		 List<RegisterTM> allRegisterTM = MyRegisterTMDao.loadAllMyRegisterTMFromDb();
		 for (RegisterTM r : allRegisterTM) {
			 Buyer b = Buyer.getBuyerFromRegisterTM(r);
			 mSWSBuyers.add(b);
		 }
		 List<RegisterPOS> allRegisterPOS = MyRegisterPOSDao.loadAllMyRegisterPOSFromDb();
		 for (RegisterPOS r : allRegisterPOS) {
			 Buyer b = Buyer.getBuyerFromRegisterPOS(r);
			 mPOSBuyers.add(b);
		 }
		 // The grid first shows the whole SWS list unfiltered, matching the initial type 0;
		 // filtering starts with the first call to updateBuyers.
		 mAdapter = new BuyersGridAdapter(getActivity(), mSWSBuyers);
		 mBuyerGridView.setAdapter(mAdapter);
		 
		 mBuyerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
					final Buyer buyer = (Buyer) parent.getAdapter().getItem(pos);
					// The add entry is recognised by its id, and only while adding is allowed. The
					// add screen receives the current type so the new retailer belongs to the tab
					// on view. Its result comes back to onActivityResult under SELECT_BUYER.
					if (mCanAdd && buyer.getId() == Buyer.ADD_ID) {
						Intent i = new Intent(getActivity(), AddRetailerActivity.class);
						i.putExtra(AddRetailerActivity.USER_TYPE, mCurrentUserType);
						startActivityForResult(i, SetupInvoiceUsersFragment.SELECT_BUYER);
					} else {
						// A buyer whose user id equals the current seller's is refused with a
						// toast, so one party cannot be on both sides. Otherwise, setResult keeps
						// this Intent object, so the extras added after it still reach the caller
						// when finish runs.
						Seller s = PMITradeToolData.getCurrentSeller();
						if (s != null && s.getUserId().equals(buyer.getUserId())) {
							ToastUtils.show(getActivity(), R.string.seller_buyer_equal);
							
						} else {
							Intent intent = new Intent();
							getActivity().setResult(Activity.RESULT_OK, intent);
							intent.putExtra("Buyer", buyer);
							// "Added" is false only on this path; the path through
							// onActivityResult sets no "Added" extra.
							intent.putExtra("Added", false);
							getActivity().finish();
						}
					}
				}
			});

		 mBuyerSearchText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each keystroke rebuilds the grid from the full master list, keeping the
					// current territory.
					updateBuyers(s.toString());

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		 
		 // Starts on the SWS cities to match type 0.
		 if (mSWSCities != null) {
			 mCityAdapter = new MySpinnerAdapter(
						getActivity(), R.layout.invoice_type_spinner_adapter_item, mSWSCities);
			 mBuyerTerritory.setAdapter(mCityAdapter);
		 }
		 // A new spinner selection filters again with the text stored in mFilter.
		 mBuyerTerritory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					updateBuyers(mFilter);
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
				
			});
		 return view;
	 }
	 
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only a RESULT_OK from the add screen closes this screen, handing back the buyer it
			// created as the "Buyer" extra; a cancelled add leaves the picker open.
			if (requestCode == SetupInvoiceUsersFragment.SELECT_BUYER) {
				if (resultCode == Activity.RESULT_OK) {
					Buyer buyer = (Buyer) data.getExtras().getSerializable("Buyer");
					Intent intent = new Intent();
					getActivity().setResult(Activity.RESULT_OK, intent);
					intent.putExtra("Buyer", buyer);
					getActivity().finish();

				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	 
	 /**
	  * Toggles between 0 and 1 and swaps the tab strip background to show which list is active.
	  * Both callers install the matching city adapter before calling it.
	  */
	 private void changeUserType() {
		 mCurrentUserType = mCurrentUserType == 0 ? 1 : 0;
		 mBuyerSearchUser.
		 	setBackgroundResource(mCurrentUserType == 0 ? R.drawable.tab_pos_sws : R.drawable.tab_sws_pos);
	 }
	 
	 private boolean containsCity(List<City> cities, City city) {
		 for (City c : cities) {
			 if (c.getCityId() == city.getCityId()) {
				 return true;
			 }
		 }
		 return false;
	 }
	 
	 /**
	  * Builds a new list from the master list of the current type, keeping buyers that pass both
	  * the territory test and the name test, then replaces the grid adapter. With a selected city
	  * id above zero, a buyer matches when its address equals that id as text: city 12 keeps
	  * buyers whose address is "12". Otherwise a buyer matches when its region equals the entry's
	  * state id: state 3 keeps region "3". The name test is a case-insensitive substring match on
	  * the store owner, so an empty filter keeps every buyer in the territory that has a non-null
	  * owner. With no selected city, nothing passes.
	  */
	 private void updateBuyers(String filter) {
		 mFilter = filter;
		 City selectedCity = (City) mBuyerTerritory.getSelectedItem();
		 List<Buyer> filteredList = new ArrayList<Buyer>();
		 if (mCurrentUserType == 0) {
			 if (mSWSBuyers != null && selectedCity != null) {
				 if (selectedCity.getCityId() > 0) {
					for (Buyer r : mSWSBuyers) {
						 if (r.getAddress() != null && r.getAddress().equals(String.valueOf(selectedCity.getCityId()))) {
							 if (r.getStoreOwner() != null && r.getStoreOwner().toLowerCase().contains(filter.toLowerCase())) {
								 filteredList.add(r);
							 }
						 }
					 }
				 } else {
					 for (Buyer r : mSWSBuyers) {
						 if (r.getRegion() != null && r.getRegion().equals(String.valueOf(selectedCity.getCityStateId()))) {
							 if (r.getStoreOwner() != null && r.getStoreOwner().toLowerCase().contains(filter.toLowerCase())) {
								 filteredList.add(r);
							 }
						 }
					 }
				 }
			 }
		 } else {
			 if (mPOSBuyers != null && selectedCity != null) {
				 if (selectedCity.getCityId() > 0) {
					 for (Buyer r : mPOSBuyers) {
						 if (r.getAddress() != null && r.getAddress().equals(String.valueOf(selectedCity.getCityId()))) {
							 if (r.getStoreOwner() != null && r.getStoreOwner().toLowerCase().contains(filter.toLowerCase())) {
								 filteredList.add(r);
							 }
						 }
					 }
				 } else {
					 for (Buyer r : mPOSBuyers) {
						 if (r.getRegion() != null && r.getRegion().equals(String.valueOf(selectedCity.getCityStateId()))) {
							 if (r.getStoreOwner() != null && r.getStoreOwner().toLowerCase().contains(filter.toLowerCase())) {
								 filteredList.add(r);
							 }
						 }
					 }
				 }
			 }
		 }
		 // A fresh add entry goes first after filtering, so it is shown whatever the text or
		 // territory.
		 if (mCanAdd) {
			 Buyer b = new Buyer();
			 b.setId(Buyer.ADD_ID);
			 filteredList.add(0, b);
		 }
		 mAdapter = new BuyersGridAdapter(getActivity(), filteredList);
		 mBuyerGridView.setAdapter(mAdapter);
	 }
	 
	 

}
