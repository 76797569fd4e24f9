/*
 * Lets the user pick a seller or a buyer. Two boolean intent extras decide the title and which
 * fragment fills content_view, and the cancel button closes the screen through the inherited
 * cancelListener.
 */
package com.valdeto.jaftradetool.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.WindowManager;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.fragments.BaseFragment;
import com.valdeto.jaftradetool.fragments.SelectBuyerFragment;
import com.valdeto.jaftradetool.fragments.SelectSellerFragment;

public class SelectUserActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate.
     */
    public static String IS_SELLER = "is_seller";
    public static String CAN_ADD = "can_add";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);

        // Both flags default to false, so an intent lacking them opens the buyer list without the
        // add option.
        boolean isSeller = getIntent().getExtras().getBoolean(IS_SELLER, false);
        boolean canAdd = getIntent().getExtras().getBoolean(CAN_ADD, false);

        setActionBarTitle(getString(isSeller
                ? R.string.select_seller_title
                : R.string.select_buyer_title));

        // canAdd reaches only the buyer fragment; when a seller is being selected, the flag is
        // read but has no effect.
        BaseFragment fragment = isSeller
                ? new SelectSellerFragment()
                : new SelectBuyerFragment(canAdd);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(
                R.id.content_view,
                fragment).commit();

    }
}
