/*
 * Hosts InvoiceHistoryNewFragment in the content_view container under the invoice history title,
 * with a right-hand action bar button bound to the inherited cancelListener.
 */
package com.valdeto.jaftradetool.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.fragments.InvoiceHistoryNewFragment;

public class InvoiceHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history);
        setActionBarTitle(getString(R.string.invoice_history_title));
        setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);

        InvoiceHistoryNewFragment invoiceHistoryFragment = new InvoiceHistoryNewFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace swaps out any fragment already in content_view, so each onCreate installs a
        // fresh history fragment in that container.
        fragmentTransaction.replace(
                R.id.content_view,
                invoiceHistoryFragment).commit();

    }
}
