/*
 * Lets the user pick a seller from a searchable grid and hands it to the calling activity as the
 * "Seller" extra with RESULT_OK. onCreateView starts GetUsesTask, which loads sellers from the
 * stored RegisterME and RegisterTM records off the UI thread. Its onPostExecute installs the
 * result as mSellers and hides the progress view. From then on, typing runs updateSellers against
 * mSellers, and a click on a grid item runs onItemClick.
 */
package com.valdeto.jaftradetool.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.RegisterME;
import com.valdeto.jaftradetool.RegisterTM;
import com.valdeto.jaftradetool.adapters.SellersGridAdapter;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.database.MyRegisterMEDao;
import com.valdeto.jaftradetool.database.MyRegisterTMDao;
import com.valdeto.jaftradetool.models.Buyer;
import com.valdeto.jaftradetool.models.Seller;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectSellerFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	SellersGridAdapter 			mAdapter;

	GridView 					mSellerGridView;

	TextView 					mSellerEmpty;

	EditText 					mSellerSearchText;
	
	View 						mProgress;
	
	/**
	 * Empty until GetUsesTask finishes, so text typed before then gives an empty grid. Once the
	 * task finishes, the grid shows the whole list until the text changes again.
	 */
	List<Seller>				mSellers;
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 final View view = inflater.inflate(R.layout.fragment_select_seller, container, false);
		 mProgress = view.findViewById(R.id.progress);
		 mSellerSearchText = (EditText) view.findViewById(R.id.select_seller_search_text);
		 mSellerGridView = (GridView) view.findViewById(R.id.select_seller_grid);
		 mSellerEmpty = (TextView) view.findViewById(R.id.select_seller_empty_list);
		 String userId = PMITradeToolApplication.
		 		getInstance().getUserInfo().getUserId();
		 mSellers = new ArrayList<>();
		 new GetUsesTask(userId).execute();
		 
		 mSellerGridView.setOnItemClickListener(this);
		 
		 mSellerSearchText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					updateSellers(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		 return view;
	 }
	 
	 @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		Buyer b = PMITradeToolData.getCurrentBuyer();
		Seller s = (Seller) parent.getAdapter().getItem(position);
		// A seller whose user id equals the current buyer's is rejected, so the same party cannot be
		// on both sides.
		if (b != null && s.getUserId().equals(b.getUserId())) {
			ToastUtils.show(getActivity(), R.string.seller_buyer_equal);
		} else {
			Intent intent = new Intent();
			intent.putExtra("Seller", s);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
		
	}
	 
	 /**
	  * Runs with no params; the user id comes through the constructor. RegisterME sellers come
	  * first. Any whose user id matches the current user's, ignoring case, is flagged isMe and
	  * moved to index 0. RegisterTM sellers are appended after them in load order.
	  */
	 private class GetUsesTask extends AsyncTask<String, Void, List<Seller>> {

		 String userId;
		 
		 public GetUsesTask(String userId) {
			 this.userId = userId;
		 }
			protected List<Seller> doInBackground(String...params) { 
				// Filled apart from mSellers, which the search box reads on the UI thread meanwhile.
				List<Seller> sellers = new ArrayList<>();
				List<RegisterME> registerMEs = MyRegisterMEDao.loadAllMyRegisterMEFromDb();
				 for (RegisterME r : registerMEs) {
					 Seller s = Seller.getSellerFromRegisterME(r);
					 if (s.getUserId().equalsIgnoreCase(userId)) {
						 s.setIsMe(true);
						 sellers.add(0, s);
					 } else {
						 sellers.add(s);
					 }
				 }
				 List<RegisterTM> registerTMs = MyRegisterTMDao.loadAllMyRegisterTMFromDb();
				 for (RegisterTM r : registerTMs) {
					 Seller s = Seller.getSellerFromRegisterTM(r);
					 sellers.add(s);
				 }
				 return sellers;
			}
			/**
			 * Runs on the UI thread, so replacing mSellers here does not race with updateSellers.
			 */
			protected void onPostExecute(List<Seller> result) {
				 // The loaded list becomes the one the search box filters.
				 mSellers = result;
				 mAdapter = new SellersGridAdapter(getActivity(), mSellers);
				 mSellerGridView.setAdapter(mAdapter);
				 mProgress.setVisibility(View.GONE);
			}
		}
	
	/**
	 * An empty filter brings back the full list. Otherwise a seller flagged isMe always stays, and
	 * any other seller stays when its POS name contains the text ignoring case: "north" keeps
	 * "North Kiosk". Sellers with no POS name are dropped. Each call swaps in a new adapter.
	 */
	private void updateSellers(String filter) {
		if (mSellers != null) {
			if (Utils.isNullOrEmptyString(filter)) {
				mAdapter = new SellersGridAdapter(getActivity(), mSellers);
				mSellerGridView.setAdapter(mAdapter);
			} else {
				List<Seller> filteredList = new ArrayList<Seller>();
				for (Seller r : mSellers) {
					if (r.isMe() || (
							r.getPosName() != null
									&& r.getPosName().toLowerCase().contains(filter.toLowerCase()))) {
						 filteredList.add(r);
					 }
				}
				mAdapter = new SellersGridAdapter(getActivity(), filteredList);
				mSellerGridView.setAdapter(mAdapter);
			}
		}
	}
}
