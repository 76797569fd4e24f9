/*
 * Shows the leaderboard: it sets the title, keeps the soft keyboard hidden, adds a right-hand
 * cancel button and places a new LeaderboardFragment in content_view.
 */
package com.valdeto.jaftradetool.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.WindowManager;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.fragments.LeaderboardFragment;

public class LeaderboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        setActionBarTitle(getString(R.string.leaderboard_title));
        // The keyboard stays hidden when the window opens, even if a field inside the fragment
        // would normally take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);


        Fragment fragment = new LeaderboardFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(
                R.id.content_view,
                fragment).commit();

    }

}
