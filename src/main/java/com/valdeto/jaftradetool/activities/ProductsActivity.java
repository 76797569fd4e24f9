/*
 * Hosts ProductsFragment for choosing products, with the soft keyboard hidden and a left-hand back
 * button bound to the inherited cancelListener. When the intent carries an "Invoice" extra, that
 * SimplifiedCallCardRefUser goes to the fragment's constructor; otherwise a fragment built without
 * it is used.
 */
package com.valdeto.jaftradetool.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.WindowManager;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.fragments.ProductsFragment;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;

public class ProductsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        setActionBarTitle(getString(R.string.select_products_title));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The back image sits on the left here, unlike the right-hand cancel image on the other
        // screens, but it uses the same cancelListener.
        setActionBarLeftImageView(R.drawable.back_button_background, cancelListener);

        if (getIntent().hasExtra("Invoice")) {
            // The extra is read by the exact key "Invoice" and cast, so any other stored type
            // throws ClassCastException.
            SimplifiedCallCardRefUser invoice = (SimplifiedCallCardRefUser) getIntent().getExtras().get("Invoice");

            ProductsFragment productsFragment = new ProductsFragment(invoice);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(
                    R.id.content_view,
                    productsFragment).commit();
        } else {
            ProductsFragment productsFragment = new ProductsFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(
                    R.id.content_view,
                    productsFragment).commit();
        }
    }

}
