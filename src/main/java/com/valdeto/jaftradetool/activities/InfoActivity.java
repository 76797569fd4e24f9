/*
 * Builds the info screen: it shows the installed version name and turns four labels into links.
 * The feedback label is underlined and handled by this activity's own onClick, which opens the
 * feedback screen only when the network check passes. The report-problem label becomes an HTML
 * anchor that opens its address when tapped. The terms and privacy labels are underlined and
 * coloured, and each opens WebViewActivity with its own title and url extras. All of this wiring
 * is done once, in onCreate.
 */
package com.valdeto.jaftradetool.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.common.Utils;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        setActionBarTitle(getString(R.string.info_activity_title));
        setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);

        TextView tvVersion = (TextView) findViewById(R.id.app_version_text);

        try {
            // Looks up this app's own package with flags 0, which is enough for versionName; if
            // the lookup throws, the version view keeps whatever text the layout gave it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvVersion.setText(getString(R.string.version) + " " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        TextView sendFeedback = (TextView) findViewById(R.id.label_send_feedback);
        SpannableString content = new SpannableString(getString(R.string.label_send_feedback_label));
        // The underline covers the whole label, from index 0 to its length, with no span flags.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        sendFeedback.setText(content);
        // This label is routed to the activity-level onClick, unlike the terms and privacy labels,
        // which use anonymous listeners.
        sendFeedback.setOnClickListener(this);

        TextView reportProblem = (TextView) findViewById(R.id.label_report_problem);
        // The resource text is appended after a fixed scheme prefix to form the href, and the
        // label resource becomes the visible link text.
        String url = "<a href=\"" + "http://" + getString(R.string.label_report_problem_url) + "\">"
                + getString(R.string.label_report_problem_label) + "</a>";

        reportProblem.setText(Html.fromHtml(url));
        // Html.fromHtml only renders the anchor; without LinkMovementMethod a tap on the link
        // would not open it.
        reportProblem.setMovementMethod(LinkMovementMethod.getInstance());

        PMITradeToolData.getAppSettingString("termsAndConditions");

        TextView termsTextView = (TextView) findViewById(R.id.label_terms_of_services);
        content = new SpannableString(getString(R.string.label_terms_of_services_label));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        termsTextView.setText(content);
        termsTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        termsTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The label text and the terms address go to WebViewActivity under the keys
                // "title" and "url"; the privacy link below uses the same keys with its own
                // strings.
                Intent intent = new Intent(InfoActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.label_terms_of_services_label));
                intent.putExtra("url", getString(R.string.terms_url));
                startActivity(intent);
            }
        });

        TextView privacyPolicyTextView = (TextView) findViewById(R.id.label_privacy_policy);
        content = new SpannableString(getString(R.string.label_privacy_policy_label));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        privacyPolicyTextView.setText(content);
        privacyPolicyTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(InfoActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.label_privacy_policy_label));
                intent.putExtra("url", getString(R.string.privacy_url));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Only the feedback label is registered with this listener, so other ids fall through.
        // SendFeedbackActivity starts only when the network check returns true.
        if (v.getId() == R.id.label_send_feedback) {
            if (Utils.isNetworkAvailableShowMessage(this)) {
                Intent intent = new Intent(InfoActivity.this, SendFeedbackActivity.class);
                startActivity(intent);
            }
        }

    }
}
