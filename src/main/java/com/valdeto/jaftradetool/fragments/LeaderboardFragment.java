/*
 * Shows the leaderboard of the first tournament the gateway returns, together with the current
 * user's ranking and points. Loading starts when the view is created if the user check passes, and
 * again after the login screen returns RESULT_OK under request code 1000. GetLeaderboardTask hides
 * the empty view and shows the progress view, fetches the tournaments, the entries and the user
 * ranking in the background, then fills the list or shows the empty view.
 */
package com.valdeto.jaftradetool.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarel.common.rest.model.TournamentDTO;
import com.teldarel.common.rest.model.TournamentUserStatisticsDTO;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.adapters.LeaderboardListAdapter;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardFragment extends BaseFragment
{
    View mProgressView;

    View mEmptyList;

    ListView mListView;

    TextView mRanking;

    TextView mPoints;

    LeaderboardListAdapter mAdapter;

    /**
     * Written on the background thread and read in onPostExecute; a later load that finds no
     * tournaments leaves an earlier ranking in place.
     */
    TournamentUserStatisticsDTO mUserRanking;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);

        mProgressView = view.findViewById(R.id.progress);
        mListView = (ListView) view.findViewById(R.id.leaderboard_list);
        mEmptyList = view.findViewById(R.id.leaderboard_empty_list);
        mRanking = (TextView) view.findViewById(R.id.leaderboard_ranking);
        mPoints = (TextView) view.findViewById(R.id.leaderboard_points);

        // When the check fails nothing loads here; the reload happens in onActivityResult after a
        // successful login.
        if (Utils.checkIfUserIsLoggedIn(this, true))
        {
            new GetLeaderboardTask().execute();
        }

        return view;
    }

    public class GetLeaderboardTask extends AsyncTask<Void, Void, List<TournamentDTO>>
    {
        GetLeaderboardTask()
        {
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mEmptyList.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<TournamentDTO> doInBackground(Void... params)
        {
            TalosGateway gateway = GatewayFactory.getInstance(getActivity());
            // Starts empty so that when no tournaments are returned, onPostExecute shows the empty
            // view.
            List<TournamentDTO> list = new ArrayList<TournamentDTO>();
            List<TournamentDTO> tournaments = gateway.getTournaments();

            if (tournaments != null && tournaments.size() > 0)
            {
                // Only the first tournament in the returned list is used.
                String tournamentId = tournaments.get(0).getTournamentId();
                list = gateway.listTournament(tournamentId);
                mUserRanking = gateway.getUserRanking(tournamentId);
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<TournamentDTO> result)
        {
            // The screen may have been left while loading.
            if (!isAdded())
            {
                return;
            }
            // A null or empty list from the gateway shows the empty view instead of an adapter.
            if (result != null && result.size() > 0)
            {
                mAdapter = new LeaderboardListAdapter(getActivity(), result);
                mListView.setAdapter(mAdapter);
            }
            else
            {
                mEmptyList.setVisibility(View.VISIBLE);
            }

            if (mUserRanking != null)
            {
                // Each text is the label, a space, then the value, for example the ranking label
                // followed by " 3".
                mRanking.setText(getString(R.string.leaderboard_ranking) + " "
                        + mUserRanking.getRanking());
                mPoints.setText(getString(R.string.leaderboard_points) + " "
                        + mUserRanking.getScore());
            }

            // The progress view is hidden in both branches, but not when the early return above is
            // taken.
            mProgressView.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled()
        {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // returning from the login screen
            case 1000:
            {
                // Any other result code leaves the screen without data.
                if (resultCode == Activity.RESULT_OK)
                {
                    new GetLeaderboardTask().execute();
                }
                break;
            }
        }
    }


}
