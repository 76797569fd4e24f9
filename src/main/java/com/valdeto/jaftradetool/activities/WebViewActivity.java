package com.valdeto.jaftradetool.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdeto.jaftradetool.R;

/**
 * Shows the page of the "url" extra in a WebView, under the "title" extra, with the cancel button
 * on the right of the action bar.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open in this WebView instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setActionBarTitle(getIntent().getStringExtra("title"));
        setActionBarRightImageView(R.drawable.cancel_button_background, cancelListener);

        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
