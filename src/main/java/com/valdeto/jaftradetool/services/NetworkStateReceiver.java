/*
 * Listens for broadcasts and rebroadcasts an INTERNET_CONNECTION intent whose boolean "connection"
 * extra holds the result of Utils.isNetworkAvailable. An online result is always forwarded; an
 * offline result is forwarded only when the incoming intent sets EXTRA_NO_CONNECTIVITY.
 */
package com.valdeto.jaftradetool.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import com.valdeto.jaftradetool.common.Utils;

public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Action and extra key that listeners for the rebroadcast must match exactly.
     */
    public static final String INTENT_NAME = "INTERNET_CONNECTION";
    public static final String INTENT_CONNECTION_EXTRA = "connection";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(INTENT_NAME, "Network connectivity change");

        boolean isOnline = Utils.isNetworkAvailable(context);

        Bundle extras = intent.getExtras();
        // An incoming intent with no extras sends nothing, even when the network state has
        // changed.
        if (extras != null) {
            Intent i = new Intent(INTENT_NAME);
            i.putExtra(INTENT_CONNECTION_EXTRA, isOnline);

            if (isOnline) {
                context.sendBroadcast(i);
                Log.i(INTENT_NAME, "Network connected");
            } else if (intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                context.sendBroadcast(i);
                Log.d(INTENT_NAME, "There's no network connectivity");
            }
        }
    }
}
