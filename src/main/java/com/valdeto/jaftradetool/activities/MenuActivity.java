/*
 * Hosts a five-button bottom tab bar. Each tap goes through onClick, which builds that tab's
 * fragment, puts it in content_view, leaves only that button activated and sets the action bar
 * title. The activated state both marks the current tab and blocks reloading it. The restart flag,
 * the active tab's id and the title are saved with the instance state, and onCreate uses them to
 * restore the screen or to pick the first tab. Back asks for confirmation before closing, and
 * other code can switch tabs through the navigate methods.
 */
package com.valdeto.jaftradetool.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.fragments.GoalsFragment;
import com.valdeto.jaftradetool.fragments.InvoiceMainFragment;
import com.valdeto.jaftradetool.fragments.MessagesFragment;
import com.valdeto.jaftradetool.fragments.ProfileFragment;
import com.valdeto.jaftradetool.fragments.RewardsFragment;

/**
 * Menu Activity. It has it's own layout and inside it, other fragments are loaded using the
 * bottom menu items.
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The tab buttons are filled in onCreate, and onClick, initializeViews and onSaveInstanceState
     * all expect them to be non-null.
     */
    View mProfile;
    View mGoals;
    View mInvoice;
    View mRewards;
    View mMessages;

    /**
     * Chooses the opening tab on a fresh start: true opens profile, false opens invoice. It is
     * kept across re-creation under the key "hasRestarted" and can be set from outside through
     * setHasRestarted.
     */
    boolean mHasRestarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // configViewGroup runs only when the layout contains root_view.
        if (findViewById(R.id.root_view) != null) {
            ViewsConfigurationHelper.configViewGroup(findViewById(R.id.root_view));
        }

        //Screen controls
        mProfile = findViewById(R.id.bottom_profile_button);
        mGoals = findViewById(R.id.bottom_goals_button);
        mInvoice = findViewById(R.id.bottom_invoice_button);
        mRewards = findViewById(R.id.bottom_rewards_button);
        mMessages = findViewById(R.id.bottom_messages_button);

        //Bottom menu **********************
        mProfile.setOnClickListener(this);
        mGoals.setOnClickListener(this);
        mInvoice.setOnClickListener(this);
        mRewards.setOnClickListener(this);
        mMessages.setOnClickListener(this);

        if (savedInstanceState != null) {
            // The flag is restored before the opening-tab choice below, so it can steer that
            // choice.
            mHasRestarted = savedInstanceState.getBoolean("hasRestarted");
        }

        // The first tab is opened by a simulated click, so it goes through the same network check
        // and highlighting as a tap. If the profile check fails, no tab is loaded. A re-created
        // menu (e.g. after a rotation) keeps the tab fragment it restored, highlighted again.
        if (savedInstanceState != null && getFragmentManager().findFragmentById(R.id.content_view) != null) {
            // The fragment manager has already restored the tab fragment, so only the saved
            // button's highlight and the saved title are reapplied.
            findViewById(savedInstanceState.getInt("currentTab")).setActivated(true);
            setActionBarTitle(savedInstanceState.getString("title"));
        } else if (mHasRestarted) {
            mProfile.performClick();
        } else {
            mInvoice.performClick();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the already-activated button does nothing, so re-tapping the current tab never
        // rebuilds its fragment.
        if (!view.isActivated()) {
            Fragment fragment = null;
            String title = "";

            // Four tabs require the network check, while invoice loads without it. When the check
            // fails, fragment stays null and the current tab, its highlight and its title are left
            // unchanged.
            if (view.getId() == R.id.bottom_profile_button) {
                if (Utils.isNetworkAvailableShowMessage(this)) {
                    fragment = new ProfileFragment();
                    title = getString(R.string.profile_fragment);
                }
            } else if (view.getId() == R.id.bottom_goals_button) {
                if (Utils.isNetworkAvailableShowMessage(this)) {
                    fragment = new GoalsFragment();
                    title = getString(R.string.goals_fragment);
                }
            } else if (view.getId() == R.id.bottom_invoice_button) {
                fragment = new InvoiceMainFragment();
                title = getString(R.string.invoice_main_fragment);
            } else if (view.getId() == R.id.bottom_rewards_button) {

                if (Utils.isNetworkAvailableShowMessage(this)) {
                    fragment = new RewardsFragment();
                    title = getString(R.string.rewards_fragment);
                }

            } else if (view.getId() == R.id.bottom_messages_button) {
                if (Utils.isNetworkAvailableShowMessage(this)) {
                    fragment = new MessagesFragment();
                    title = getString(R.string.messages_fragment);
                }
            }

            if (fragment != null) {
                // Clears all five highlights, then flips this one. The guard above and the clear
                // leave it false, so the flip always sets it true; for example, going from invoice
                // to goals clears invoice and activates goals.
                initializeViews();
                view.setActivated(!view.isActivated());
                initiateActionBarViews();

                // The replace is committed and the title is set right after it, on the same call.
                getFragmentManager().beginTransaction().replace(
                        R.id.content_view, fragment).commit();

                setActionBarTitle(title);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the user must confirm in the exit dialog.
        showExitMessage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("hasRestarted", mHasRestarted);
        // At most one button is activated, so at most one id is written. If none is active, for
        // example when the profile check failed on start, no "currentTab" is saved.
        for (View tab : new View[]{mProfile, mGoals, mInvoice, mRewards, mMessages}) {
            if (tab.isActivated()) {
                outState.putInt("currentTab", tab.getId());
            }
        }
        // The title is read back from the action bar view, so the restored title matches what was
        // shown.
        outState.putString("title", mActionBarTextView.getText().toString());
        super.onSaveInstanceState(outState);
    }

    private void showExitMessage() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(R.string.quit_message);

        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button closes the activity; cancel, or a touch outside the
                // dialog, just dismisses it.
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();
    }

    public void navigateToGoals() {
        // performClick goes through onClick, so the network check and the already-activated guard
        // apply here too.
        mGoals.performClick();
    }

    public void navigateToRewards() {
        // Goes through onClick like a tap, so it needs a network and does nothing if rewards is
        // already the active tab.
        mRewards.performClick();
    }

    private void initializeViews() {
        mProfile.setActivated(false);
        mGoals.setActivated(false);
        mInvoice.setActivated(false);
        mRewards.setActivated(false);
        mMessages.setActivated(false);
    }

    public void setHasRestarted(boolean hasRestarted) {
        // Changes only the stored flag: the current tab stays as it is, and the value takes effect
        // at the next fresh start or is carried through saved state.
        mHasRestarted = hasRestarted;
    }
}
