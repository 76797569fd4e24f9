package com.valdeto.jaftradetool.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.activities.LoginActivity;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Static helpers of the app screens.
 */
public class Utils {

    /**
     * Request code of the login started by checkIfUserIsLoggedIn; the calling fragments reload on it.
     */
    private static final int REQUEST_CODE_LOGIN = 1000;

    public static boolean isNullOrEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Same check as isNetworkAvailable; when offline it also tells the user the feature needs a
     * connection.
     */
    public static boolean isNetworkAvailableShowMessage(Activity activity) {
        if (isNetworkAvailable(activity)) {
            return true;
        }
        ToastUtils.show(activity, R.string.only_online_feature);
        return false;
    }

    /**
     * view is often getCurrentFocus(), which may be null; then there is nothing to close.
     */
    public static void closeKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when a user is in session. Otherwise, if startLogin, opens the login screen for a result
     * (request code 1000) that the fragment receives in onActivityResult.
     */
    public static boolean checkIfUserIsLoggedIn(Fragment fragment, boolean startLogin) {
        if (PMITradeToolApplication.getInstance().getUserInfo() != null) {
            return true;
        }
        if (startLogin) {
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            intent.putExtra(LoginActivity.REQUEST_LOGIN, true);
            fragment.startActivityForResult(intent, REQUEST_CODE_LOGIN);
        }
        return false;
    }

    public static boolean checkIfSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Points as a whole number, e.g. 1250.0 gives "1250".
     */
    public static String doubleToStringNoComma(double value) {
        return String.valueOf(Math.round(value));
    }

    public static String get10DigitNumericString() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public static boolean isValidEmailAddress(String email) {
        return !isNullOrEmptyString(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Scales the bitmap to maxWidth, keeping its aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth) {
        int height = bitmap.getHeight() * maxWidth / bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }
}
