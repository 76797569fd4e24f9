/*
 * Builds the transaction history screen. After the base activity is set up, it sets the layout,
 * title and action bar button, then commits a fragment transaction that puts a new history
 * fragment into the layout's content view.
 */
package com.valdeto.jaftradetool.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.fragments.TransactionHistoryFragment;

/**
 * Hosts TransactionHistoryFragment in content_view, with the cancel button on the right of the
 * action bar.
 */
public class TransactionHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        setActionBarTitle(getString(R.string.transaction_history_title));
        setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);

        TransactionHistoryFragment transactionHistoryFragment = new TransactionHistoryFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace, not add: after re-creation, the fragment that super.onCreate restored is
        // swapped for this new one, so content_view holds a single history fragment.
        fragmentTransaction.replace(
                R.id.content_view,
                transactionHistoryFragment).commit();
    }
}
