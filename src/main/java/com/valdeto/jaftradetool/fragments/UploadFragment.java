package com.valdeto.jaftradetool.fragments;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;

/**
 * Modal dialog that shows progress during an online upload, or a finished message.
 */
@SuppressLint("ValidFragment")
public class UploadFragment extends DialogFragment {

	View mFinished;
	View mProgress;
	TextView mFinishedText;
	String mFinishedMessage;
	boolean mIsOnline;

	public UploadFragment() {
		// The default message is resolved in onCreateView, once resources are available
	}

	public UploadFragment(boolean isOnline) {
		mIsOnline = isOnline;
	}

	public UploadFragment(String finishedMessage) {
		mFinishedMessage = finishedMessage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Not cancelable, so the back key cannot dismiss it mid-upload.
		this.setCancelable(false);
		// Kept through a re-creation (e.g. a rotation), with its state, so the screen that showed
		// it can still finish and dismiss it.
		setRetainInstance(true);

		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_upload, container, false);

		ViewsConfigurationHelper.configViewGroup(view);

		mFinished = view.findViewById(R.id.upload_finished);
		mProgress = view.findViewById(R.id.upload_progress);
		mFinishedText = (TextView) view.findViewById(R.id.upload_finished_text);

		// A message given to the constructor wins over the default. That constructor leaves
		// mIsOnline false, so the finished view shows at once.
		if (TextUtils.isEmpty(mFinishedMessage))
			mFinishedMessage = mIsOnline ? getString(R.string.upload_fragment_uploaded) : getString(R.string.upload_fragment_submitted);

		mFinishedText.setText(mFinishedMessage);

		if(mIsOnline) {
			mFinished.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		}
		else{
			mFinished.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void dismiss() {
		// Destroyed with a screen that was left, it has no fragment manager to be dismissed from.
		if (getFragmentManager() != null) {
			super.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		// Closing the old window of a retained dialog must not remove the fragment itself.
		if (getDialog() != null) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	/**
	 * Only valid after onCreateView; the views are null before then.
	 */
	public void finished(){
		mFinished.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
	}
}
