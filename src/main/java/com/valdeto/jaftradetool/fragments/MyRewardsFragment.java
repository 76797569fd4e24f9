/*
 * Shows the rewards the current user already holds and starts loading them as soon as the view is
 * created. GetRewardsTask hides the empty view and shows progress, fetches the list through the
 * gateway off the UI thread, and then either builds a MyRewardsListAdapter or shows the empty
 * view. On success the adapter also receives a points label read from the local resource table.
 */
package com.valdeto.jaftradetool.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.adapters.MyRewardsListAdapter;
import com.valdeto.jaftradetool.database.MyResourceDao;
import com.valdeto.jaftradetool.models.RewardVO;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;

import java.util.List;

/**
 * A simple fragment for showing the list of {@link RewardVO}'s which the
 * current user already possesses.
 * 
 */
public class MyRewardsFragment extends BaseFragment {

	ListView mListView;
	View mProgressView;
	View mEmptyList;
	MyRewardsListAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_rewards, container, false);
		mProgressView = rootView.findViewById(R.id.progress);
		mListView = (ListView)rootView.findViewById(R.id.rewards_list);
		mEmptyList = rootView.findViewById(R.id.rewards_empty_list);
		
		// Each creation of the view starts a new load.
		new GetRewardsTask().execute();
		
		return rootView;
	}

	/**
	  * The AsyncTask for loading the current user {@linkplain RewardVO}s using {@link TalosGateway#getAcquiredItems()}
	 *
	 */
	public class GetRewardsTask extends AsyncTask<Void, Void, List<RewardVO>> {

		GetRewardsTask() {
		}

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			mEmptyList.setVisibility(View.GONE);
			mProgressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<RewardVO> doInBackground(Void... params) {
			// This runs on a background thread and uses the current activity to obtain the
			// gateway.
			TalosGateway talosGateway = GatewayFactory.getInstance(getActivity());
			return talosGateway.getAcquiredItems();
		}

		@Override
		protected void onPostExecute(final List<RewardVO> rewards) {
			// A null or empty list shows the empty view and creates no adapter.
			if (rewards!=null && rewards.size()>0) {
				// If the resource lookup finds nothing, this stays empty, so the adapter still
				// receives a non-null label.
				String points = "";
				// text resource used as the points label
				Resource r = MyResourceDao.loadAllResourcesByTypeIdAndItemTypeId("90", 45);
				if(r != null)
					points = r.getTextResource();
				
				
				mAdapter = new MyRewardsListAdapter(getActivity(),
						rewards, points);
				mListView.setAdapter(mAdapter);
			} else {
				mEmptyList.setVisibility(View.VISIBLE);
			}
			// The progress view is hidden in both branches.
			mProgressView.setVisibility(View.GONE);
		}
		

		@Override
		protected void onCancelled() {
		}
	}

}
