/*
 * Shows either the user's own rewards or the general rewards list, chosen by a boolean intent
 * extra. That extra picks both the title and the fragment placed in content_view.
 */
package com.valdeto.jaftradetool.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.fragments.BaseFragment;
import com.valdeto.jaftradetool.fragments.MyRewardsFragment;
import com.valdeto.jaftradetool.fragments.RewardsFragment;

public class RewardsActivity extends BaseActivity {

    /**
     * Key under which callers pass the boolean that picks the list.
     */
    public static String IS_MY_REWARDS = "is_my_rewards";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        setActionBarTitle(getString(R.string.rewards_fragment));
        setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);

        // A missing key defaults to true, so an intent that carries extras but not this flag shows
        // the user's own rewards.
        boolean isMyRewards = getIntent().getExtras().getBoolean(IS_MY_REWARDS, true);

        // Overrides the title set a few lines above with the one matching the chosen list.
        setActionBarTitle(getString(isMyRewards
                ? R.string.my_rewards_fragment
                : R.string.rewards_fragment));

        BaseFragment fragment = isMyRewards
                ? new MyRewardsFragment()
                : new RewardsFragment();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(
                R.id.content_view,
                fragment).commit();

    }
}
