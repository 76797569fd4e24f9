/*
 * Base for the app's activities: onCreate installs a custom action bar view and applies the
 * language code stored in the application, and onStart runs ViewsConfigurationHelper over the
 * layout's root view. Subclasses call super.onCreate, then use the setters to fill the action
 * bar's title and its left and right image buttons. The shared cancelListener closes the screen,
 * and an optional OnBackPressedListener gets a call before the default back handling.
 */
package com.valdeto.jaftradetool.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;

import java.util.Locale;

public class BaseActivity extends Activity {
	protected OnBackPressedListener onBackPressedListener;

	/**
	 * These stay null when the activity has no action bar, so the action bar setters depend on one
	 * being present.
	 */
	ImageView mActionBarLeftImageView, mActionBarRightImageView;
	TextView mActionBarTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();

		if (actionBar != null) {

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			// Replaces the standard title with the main_action_bar layout; its text and image
			// views are looked up once and kept in the fields.
			View customActionBar = getLayoutInflater().inflate(R.layout.main_action_bar, null);
			actionBar.setCustomView(customActionBar);

			ViewsConfigurationHelper.configViewGroup(customActionBar);

			mActionBarTextView = (TextView) actionBar.getCustomView().findViewById(R.id.action_bar_text_view);
			mActionBarLeftImageView = (ImageView) actionBar.getCustomView().findViewById(R.id.action_bar_left);
			mActionBarRightImageView = (ImageView) actionBar.getCustomView().findViewById(R.id.action_bar_right);

		}

		String languageToLoad = PMITradeToolApplication.getInstance().getLanguageCode();
		// A null or empty code leaves the device locale unchanged.
		if (!TextUtils.isEmpty(languageToLoad)) {
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			// Resources loaded after this call, including a subclass's layout set after
			// super.onCreate, use the chosen language.
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		}

	}

	@Override
	protected void onStart() {

		super.onStart();

		// Only layouts that contain R.id.root_view are configured; any others are left unchanged.
		if (findViewById(R.id.root_view) != null) {

			ViewsConfigurationHelper.configViewGroup(findViewById(R.id.root_view));

		}

	}

	/**
	 * Clears the title, both images and both click listeners, so the action bar can be filled
	 * again from a blank state.
	 */
	public void initiateActionBarViews() {
		mActionBarTextView.setText("");
		mActionBarLeftImageView.setImageDrawable(null);
		mActionBarLeftImageView.setOnClickListener(null);
		mActionBarRightImageView.setImageDrawable(null);
		mActionBarRightImageView.setOnClickListener(null);
	}

	public void setActionBarTitle(String title) {
		mActionBarTextView.setText(title);

	}

	public void setActionBarRightImageView(int resourceId, View.OnClickListener onClickListener) {
		mActionBarRightImageView.setImageResource(resourceId);
		mActionBarRightImageView.setOnClickListener(onClickListener);
	}

	public void setActionBarLeftImageView(int resourceId, View.OnClickListener onClickListener) {
		mActionBarLeftImageView.setImageResource(resourceId);
		mActionBarLeftImageView.setOnClickListener(onClickListener);
	}

	public View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The keyboard is closed for whichever view has focus, so it does not stay open after
			// the screen is dismissed.
			BaseActivity.this.finish();
			View view = getCurrentFocus();
			Utils.closeKeyboard(BaseActivity.this, view);
		}
	};

	public interface OnBackPressedListener {
		public void doBack();
	}

	@Override
	public void onBackPressed() {
		// The listener runs before the default handling, while the activity is still active, so it
		// can save or tidy up first; it cannot cancel the back action.
		if (onBackPressedListener != null)
			onBackPressedListener.doBack();
		super.onBackPressed();
	}

	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
		this.onBackPressedListener = onBackPressedListener;
	}

}
