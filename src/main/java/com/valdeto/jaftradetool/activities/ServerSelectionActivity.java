/*
 * Lets the user pick one of three backend base addresses before logging in, or wipe locally cached
 * data. Every click first calls GatewayFactory.initiateInstance. A server button then stores its
 * address in the static Constants.SERVER_URL, opens LoginActivity and closes this screen. The
 * clear-cache button empties the database and several preference stores, shows a toast and stays
 * on this screen.
 */
package com.valdeto.jaftradetool.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.teldarel.common.rest.model.AppSettingDTO;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.AppConfigurationHelper;
import com.valdeto.jaftradetool.common.Constants;
import com.valdeto.jaftradetool.common.InvoiceHelper;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.common.SimplifiedCallCardHelper;
import com.valdeto.jaftradetool.database.DatabaseHelper;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.util.List;

public class ServerSelectionActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_selection);

        Button stageBtn = (Button) findViewById(R.id.stage_button);
        stageBtn.setOnClickListener(this);

        Button devBtn = (Button) findViewById(R.id.development_button);
        devBtn.setOnClickListener(this);

        Button prodBtn = (Button) findViewById(R.id.production_button);
        prodBtn.setOnClickListener(this);

        Button clearCache = (Button) findViewById(R.id.clear_cache_button);
        clearCache.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs on every click, including clear cache, and always before SERVER_URL is reassigned.
        GatewayFactory.initiateInstance();

        if (v.getId() == R.id.stage_button) {
            // The address is set before goToLoginActivity, so the login screen starts with the
            // chosen server; nothing in this class stores the choice anywhere else.
            Constants.SERVER_URL = "http://stage.server.example/talos_api/v1";
            goToLoginActivity();

        } else if (v.getId() == R.id.development_button) {
            Constants.SERVER_URL = "https://dev.server.example/talos/v1";
            goToLoginActivity();


        } else if (v.getId() == R.id.production_button) {
            Constants.SERVER_URL = "https://prod.server.example/talos_api/v1";
            goToLoginActivity();


        } else if (v.getId() == R.id.clear_cache_button) {
            DatabaseHelper.clearDatabase();
            // This helper's instance is checked for null before use, while the invoice and
            // configuration helpers are called directly.
            if(SimplifiedCallCardHelper.getInstance() != null) {
                SimplifiedCallCardHelper.getInstance().removeCallCardString();
            }
            PMITradeToolData.clearSharedPreferences();
            AppConfigurationHelper.getInstance().clearSharedPreferences();
            InvoiceHelper.getInstance().removeInvoiceListString();
            // Also clears this activity's own private preferences; commit writes them
            // synchronously before the toast appears.
            getPreferences(Context.MODE_PRIVATE).edit().clear().commit();

            ToastUtils.show(this, getString(R.string.clear_cache_finished));
        }

    }

    private void goToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so back from login does not return to
        // server selection.
        finish();
    }

    public class GetTestTask extends AsyncTask<Void, Void, List<AppSettingDTO>> {

        GetTestTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<AppSettingDTO> doInBackground(Void... params) {
            // Runs off the UI thread and repeats onClick's order: initiate the factory, then fetch
            // the gateway using the application context.
            GatewayFactory.initiateInstance();
            TalosGateway talosGateway = GatewayFactory.getInstance(getApplicationContext());

            return talosGateway.getAppSettingsTest();
        }

        @Override
        protected void onPostExecute(List<AppSettingDTO> appSettingDTOs) {

        }

        @Override
        protected void onCancelled() {
        }
    }
}
