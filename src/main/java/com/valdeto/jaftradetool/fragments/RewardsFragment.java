/*
 * Shows the rewards grid with the user's points and opens the user's own rewards from a button.
 * Points and level are taken from the profile cached in the application object when one is
 * present; otherwise ReadUserProfileTask fetches them. GetRewardsTask runs at the same time and
 * builds the adapter with whatever mUserLevel holds at that moment. If the profile task finishes
 * later, it pushes the level into the existing adapter.
 */
package com.valdeto.jaftradetool.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.activities.RewardsActivity;
import com.valdeto.jaftradetool.adapters.RewardsListAdapter;
import com.valdeto.jaftradetool.database.MyResourceDao;
import com.valdeto.jaftradetool.models.RewardVO;
import com.valdeto.jaftradetool.models.UserProfileVO;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;

import java.util.List;

public class RewardsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	GridView         mListView;
	RewardsListAdapter mAdapter;
	View             mProgressView;
	TextView         mMyPointsTextView;
	View			 mEmptyList;
	/**
	 * Stays 0 until the cached profile or ReadUserProfileTask sets it. The adapter is built with
	 * whatever value is current at that moment.
	 */
	int 			 mUserLevel = 0;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_rewards, container, false);

    mProgressView = view.findViewById(R.id.progress);
    mListView = (GridView) view.findViewById(R.id.rewards_list);
    mListView.setOnItemClickListener(this);
    mMyPointsTextView = (TextView) view.findViewById(R.id.rewards_my_points);
    mEmptyList = view.findViewById(R.id.rewards_empty_list);
    
    view.findViewById(R.id.rewards_my_rewards).setOnClickListener(this);
    
    // Points and level come from the profile cached by the profile screen. The network read runs
    // only when none is cached.
    UserProfileVO userProfileVO = PMITradeToolApplication.getInstance().getUserProfileVO();
    
    if (userProfileVO != null) {
      // Points are appended exactly as getPoints returns them, without the formatter the profile
      // screen uses.
      mMyPointsTextView.setText(getString(R.string.rewards_your_points) + " " + userProfileVO.getPoints());
      mUserLevel = userProfileVO.getCurrentLevel();
    } else {
    	
      // get user points - only if the userProfileVO is null
      new ReadUserProfileTask().execute();
    }
    
    new GetRewardsTask().execute();
    
    return view;
  }

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.rewards_my_rewards) {
			Intent i = new Intent(getActivity(), RewardsActivity.class);
			i.putExtra(RewardsActivity.IS_MY_REWARDS, true);
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_change); 
		} 
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RewardVO r = (RewardVO) parent.getAdapter().getItem(position);
		
		if (r.isLocked()) {
			
		} else {
			// reward is enabled
			
		}
		
	}
  
	public class ReadUserProfileTask extends AsyncTask<Void, Void, Double> {
		@Override
		protected void onPreExecute() {
	  		super.onPreExecute();
		}
		
		@Override
		protected Double doInBackground(Void... params) {
			TalosGateway gateway = GatewayFactory.getInstance(getActivity());
			double currentUserPoints = gateway.getUserBalance(); 
			// Written on the background thread, then read on the UI thread in onPostExecute or by
			// GetRewardsTask when it builds the adapter.
			mUserLevel = gateway.getUserLevel();
					
			return currentUserPoints;
		}
		 
		@Override
	  	protected void onPostExecute(Double currentUserPoints) {
			// The screen may have been left while loading.
			if (!isAdded()) {
				return;
			}
			mMyPointsTextView.setText(getString(R.string.rewards_your_points) + " " + currentUserPoints);
			
			// If the rewards aren't loaded yet, mAdapter is null, and GetRewardsTask picks up the
			// new mUserLevel when it builds the adapter. If the adapter already exists,
			// setUserLevel updates it in place.
			if (mAdapter != null) {
				mAdapter.setUserLevel(mUserLevel);
			}
		}
	}
  
	public class GetRewardsTask extends AsyncTask<Void, Void, List<RewardVO>> {

		GetRewardsTask() {}
  
		@Override
	  	protected void onPreExecute() {
			super.onPreExecute();
			// Hidden before loading so it reappears only when the result is empty.
			mEmptyList.setVisibility(View.GONE);
			mProgressView.setVisibility(View.VISIBLE);
		}
	  
		@Override
		protected List<RewardVO> doInBackground(Void... params) {
			TalosGateway gateway = GatewayFactory.getInstance(getActivity());
			
			return gateway.getRewards();
		}
	 
		@Override
	  	protected void onPostExecute(List<RewardVO> rewards) {
			if (!isAdded()) {
				return;
			}
			if (rewards != null && rewards.size() > 0) {
				
				// Label for the points text, taken from a stored resource; it stays empty when no
				// matching resource is found.
				String points = "";
				// points resource
				Resource r = MyResourceDao.loadAllResourcesByTypeIdAndItemTypeId("90", 45);
				
				if (r != null) {
					points = r.getTextResource();
				}
				
				mAdapter = new RewardsListAdapter(getActivity(), rewards, points, mUserLevel);
				mListView.setAdapter(mAdapter);
			} else {
				mEmptyList.setVisibility(View.VISIBLE);
			}
			// Hidden in both branches. No counter is needed here because the profile task never
			// shows the progress view.
			mProgressView.setVisibility(View.GONE);
		}
		
		@Override
	  	protected void onCancelled() {}
	}
}
