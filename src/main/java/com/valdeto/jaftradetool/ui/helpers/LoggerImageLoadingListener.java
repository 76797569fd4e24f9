/*
 * Logs each stage of a Universal Image Loader request for a profile picture under one tag: start
 * and completion at debug level, cancellation at info and failure at error with the failure's
 * cause attached. It only logs and leaves the view and bitmap untouched.
 */
package com.valdeto.jaftradetool.ui.helpers;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LoggerImageLoadingListener implements ImageLoadingListener {

    private static final String TAG = "PMI_" + "LoggerImageLoadingListener";

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        Log.d(TAG, "Loading of user profile picture from URL '" + imageUri + "' is started.");
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The cause is passed as the throwable, so its stack trace appears in the log.
        Log.e(TAG, "Could not load user profile picture from URL '" + imageUri + "'.", failReason.getCause());
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Log.d(TAG, "Loading of user profile picture from URL '" + imageUri + "' was completed.");
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Log.i(TAG, "Loading of user profile picture from URL '" + imageUri + "' was cancelled.");
    }

}
