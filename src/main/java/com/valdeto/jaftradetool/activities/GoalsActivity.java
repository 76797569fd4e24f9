/*
 * Screen that shows GoalsFragment under the goals title with a cancel button.
 */
package com.valdeto.jaftradetool.activities;

import android.os.Bundle;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.fragments.GoalsFragment;

public class GoalsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals);
        setActionBarTitle(getString(R.string.goals_fragment));
        setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);
        GoalsFragment fragment = new GoalsFragment();
        // Replacing the content of content_view swaps in a fresh GoalsFragment each time onCreate
        // runs.
        getFragmentManager().beginTransaction().replace(R.id.content_view, fragment).commit();
    }
}
