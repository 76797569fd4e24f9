/*
 * Shows the user's missions in a self-measuring grid, fetched through the gateway on a background
 * task. The fetch starts when the view is built, but only if the login check passes, and runs
 * again when request code 1000 returns RESULT_OK. While it loads, the progress view shows and the
 * empty message is hidden. A null or empty result shows the empty message instead of setting a new
 * adapter.
 */
package com.valdeto.jaftradetool.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.common.rest.model.AchievmentDTO;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.adapters.GoalsGridAdapter;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.ui.views.automeasuregridview.AutoMeasureGridView;

import java.util.List;

public class GoalsFragment extends BaseFragment {

    GoalsGridAdapter mAdapter;

    AutoMeasureGridView mGridView;
    View mProgressView;
    View mEmptyList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goals, container, false);

        mProgressView = view.findViewById(R.id.progress);
        mGridView = (AutoMeasureGridView) view.findViewById(R.id.goals_grid);
        mEmptyList = view.findViewById(R.id.goals_empty_list);

        // No fetch runs when this check fails; the one in onActivityResult can still start it
        // later.
        if (Utils.checkIfUserIsLoggedIn(this, true)) {
            new GetAchievmentsTask().execute();
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        new GetAchievmentsTask().execute();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    public class GetAchievmentsTask extends AsyncTask<Void, Void, List<AchievmentDTO>> {

        GetAchievmentsTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mEmptyList.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<AchievmentDTO> doInBackground(Void... params) {

            TalosGateway gateway = GatewayFactory.getInstance(getActivity());
            return gateway.listUserMissions();
        }

        @Override
        protected void onPostExecute(List<AchievmentDTO> achievements) {

            // Each successful load replaces the adapter; with no achievements, any earlier adapter
            // stays in the grid while the empty message shows.
            if(achievements != null && achievements.size()>0){
                mAdapter = new GoalsGridAdapter(getActivity(), achievements);
                mGridView.setAdapter(mAdapter);
                mGridView.requestLayout();
            } else {
                mEmptyList.setVisibility(View.VISIBLE);
            }
            mProgressView.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
        }
    }
}
