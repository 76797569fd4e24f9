/*
 * Shows the logged-in user's points and a list of their e-wallet transactions. onCreateView sets
 * up the views and starts GetTransactionsTask. The task fetches the transactions from the gateway
 * off the main thread and asks the gateway for a localized resource per transaction type. It then
 * hands both to the list adapter, or shows the empty view when there are no transactions.
 */
package com.valdeto.jaftradetool.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.adapters.TransactionHistoryListAdapter;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.models.EWalletDTO;
import com.valdeto.jaftradetool.models.Transaction;
import com.valdeto.jaftradetool.models.UserProfileVO;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryFragment extends BaseFragment {

	View mProgressView;
	TextView mPoints;
	ListView mListView;
	TransactionHistoryListAdapter mAdapter;
	View mEmptyList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_transaction_history, container, false);

		mProgressView = view.findViewById(R.id.progress);
		mPoints = (TextView) view.findViewById(R.id.transaction_points);
		mListView = (ListView) view.findViewById(R.id.transaction_list);
		mEmptyList = view.findViewById(R.id.transaction_empty_list);
		
		UserProfileVO userProfileVO = PMITradeToolApplication.getInstance().getUserProfileVO();
		
		// Points appear only when the application holds a user profile; otherwise the label keeps
		// its layout text.
		if(userProfileVO != null)
			mPoints.setText(getString(R.string.leaderboard_points) + " " + Utils.doubleToStringNoComma(userProfileVO.getPoints()));

		new GetTransactionsTask().execute();

		return view;
	}
	
	/**
	 * Builds one resource request keyed by the transaction's type in the given language;
	 * doInBackground sends all of them to the gateway in a single getResources call.
	 */
	private Resource getResourceFromEWalletDTO(EWalletDTO eWalletDTO, String language){
		Resource r = new Resource();
		r.setItemId(String.valueOf(eWalletDTO.getVmTransactionType()));
		r.setResourceTypeId(1);
		r.setLanguageIsoCode(language);
		r.setItemTypeId(157);
		
		return r; 
	}

	public class GetTransactionsTask extends AsyncTask<Void, Void, Transaction> {

		GetTransactionsTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The empty view is hidden while loading so it cannot show together with the progress
			// indicator.
			mEmptyList.setVisibility(View.GONE);
			mProgressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Transaction doInBackground(Void... params) {

			TalosGateway instance = GatewayFactory.getInstance(getActivity());
			String languageCode = PMITradeToolApplication.getInstance().getLanguageCode();
			
			Transaction transaction = new Transaction();

			// A null list skips the resource request and leaves null in the result, and an empty
			// list makes no request either; onPostExecute shows the empty view for both.
			List<EWalletDTO> eWalletDTOs = instance.getUserTransactions();
			if(eWalletDTOs != null){
				List<Resource> resources = new ArrayList<>();
	        	for(EWalletDTO e : eWalletDTOs){
	        		Resource r = getResourceFromEWalletDTO(e, languageCode);
	        		resources.add(r);
	        	}
	        	
	        	if(resources.size() > 0){
	        		List<Resource> updatedResources = instance.getResources(resources);
	        		transaction.setResources(updatedResources);
	        	}
			}

			transaction.seteWalletDTOs(eWalletDTOs);

			return transaction;
		}

		@Override
		protected void onPostExecute(Transaction transaction) {
			// The screen may have been left while loading.
			if (!isAdded()) {
				return;
			}

			if(transaction.geteWalletDTOs() != null && transaction.geteWalletDTOs().size() > 0){

				mAdapter = new TransactionHistoryListAdapter(getActivity(), transaction.geteWalletDTOs(), transaction.getResources());

				mListView.setAdapter(mAdapter);
			}
			else
				mEmptyList.setVisibility(View.VISIBLE);

			mProgressView.setVisibility(View.GONE);

		}

		@Override
		protected void onCancelled() {

		}
	}


}
