package com.valdeto.jaftradetool.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.fragments.SendFeedbackFragment;

/**
 * Hosts SendFeedbackFragment in content_view, with the cancel button on the right of the action
 * bar. The fragment finishes this screen after a sent feedback.
 */
public class SendFeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        setActionBarTitle(getString(R.string.label_send_feedback_label));
        setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);

        SendFeedbackFragment sendFeedbackFragment = new SendFeedbackFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(
                R.id.content_view,
                sendFeedbackFragment).commit();
    }
}
