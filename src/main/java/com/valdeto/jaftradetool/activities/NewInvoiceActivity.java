/*
 * Hosts SetupInvoiceUsersFragment for adding an invoice. When the launching intent carries an
 * "Invoice" extra, that SimplifiedCallCardRefUser is handed to the fragment's constructor;
 * otherwise the no-argument constructor is used. Either way the fragment replaces whatever is in
 * content_view.
 */
package com.valdeto.jaftradetool.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.fragments.SetupInvoiceUsersFragment;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;

/**
 * New invoice activity. Used to add a new invoice, basically it hosts the setup fragment.
 */
public class NewInvoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_invoice);
        setActionBarTitle(getString(R.string.add_new_invoice));

        if (getIntent().hasExtra("Invoice")) {
            // The extra is found by the exact key "Invoice" and cast directly, so it must be a
            // SimplifiedCallCardRefUser; any other type throws ClassCastException here.
            SimplifiedCallCardRefUser invoice = (SimplifiedCallCardRefUser) getIntent().getExtras().get("Invoice");

            // The fragment receives the invoice object through its constructor rather than through
            // an arguments bundle.
            SetupInvoiceUsersFragment invoiceFragment = new SetupInvoiceUsersFragment(invoice);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(
                    R.id.content_view,
                    invoiceFragment).commit();
        } else {
            SetupInvoiceUsersFragment invoiceFragment = new SetupInvoiceUsersFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(
                    R.id.content_view,
                    invoiceFragment).commit();
        }
    }

}
