/*
 * Opens a screen for adding a retailer, with a cancel button in the action bar, and shows an
 * AddRetailerFragment built from the customer type passed in the launching Intent.
 */
package com.valdeto.jaftradetool.activities;

import android.os.Bundle;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.fragments.AddRetailerFragment;

public class AddRetailerActivity extends BaseActivity {

    /**
     * Extra key under which callers pass the customer type; a missing value gives 0.
     */
    public static String USER_TYPE = "UserType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base class sets up the action bar views that the title and
        // cancel button setters below use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_retailer);
        setActionBarTitle(getString(R.string.add_retailer_title));
        setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);

        Bundle bundle = getIntent().getExtras();
        int customerType = bundle.getInt(USER_TYPE, 0);

        AddRetailerFragment addRetailerFragment = new AddRetailerFragment(customerType);

        // The fragment goes into R.id.content_view, which exists only after setContentView has
        // run.
        getFragmentManager().beginTransaction().replace(R.id.content_view, addRetailerFragment).commit();
    }
  
}
