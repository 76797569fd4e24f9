/*
 * Shows long, centred toasts built from a custom layout. Each show overload inflates toast_layout,
 * writes a string resource or a literal string into its toast_text view, and hands the view to
 * showToast; the inflater and the Toast both come from the application context.
 */
package com.valdeto.jaftradetool.ui.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeto.jaftradetool.R;

public class ToastUtils {

    /**
     * Throwing here keeps the class from being instantiated, even by reflection.
     */
    private ToastUtils(){
        throw new UnsupportedOperationException("Should not be invoked!");
    }

    public static void show(Activity parent, int resId){
        View layout = getViewLayout(parent);
        TextView text = (TextView) layout.findViewById(R.id.toast_text);
        text.setText(resId);
        showToast(parent.getApplicationContext(), layout);
    }

    public static void show(Activity parent, String text){
        View layout = getViewLayout(parent);
        TextView textView = (TextView) layout.findViewById(R.id.toast_text);
        textView.setText(text);
        showToast(parent.getApplicationContext(), layout);
    }

    private static View getViewLayout(Activity parent){
        LayoutInflater inflater = getInflater(parent);
        // The parent ViewGroup is looked up in the activity by toast_layout_root.
        return inflater.inflate(R.layout.toast_layout, (ViewGroup) parent.findViewById(R.id.toast_layout_root));
    }

    private static LayoutInflater getInflater(Activity parent) {
        return (LayoutInflater) parent.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private static void showToast(Context context, View toastLayout){
        Toast toast = new Toast(context);
        // Zero offsets place the toast exactly in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastLayout);
        toast.show();
    }
}
