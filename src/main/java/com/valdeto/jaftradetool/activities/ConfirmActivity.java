package com.valdeto.jaftradetool.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.fragments.ConfirmFragment;

/**
 * Hosts ConfirmFragment, the last step of an invoice. It takes no extras: the fragment reads the
 * invoice from PMITradeToolData and sets the result. The back button on the left uses
 * cancelListener.
 */
public class ConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        setActionBarTitle(getString(R.string.confirm_title));
        setActionBarLeftImageView(R.drawable.back_button_background, cancelListener);

        ConfirmFragment confirmFragment = new ConfirmFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(
                R.id.content_view,
                confirmFragment).commit();
    }
}
