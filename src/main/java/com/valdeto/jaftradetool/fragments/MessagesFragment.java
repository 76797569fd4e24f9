/*
 * Shows the signed-in user's messages and marks a message as read when it is tapped.
 * ReadUserMessagesTask fetches the messages through the gateway on a background thread. Back on
 * the UI thread it either fills mListView with a new MessagesListAdapter or shows the empty-list
 * view, and it switches the progress view on and off around the load. A load starts on view
 * creation if the login check passes, on an action-bar refresh click, and on an OK result for
 * request code 1000. Tapping a message with status 0 runs UpdateMessageStatusTask, which sets the
 * status to 1 on success.
 */
package com.valdeto.jaftradetool.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdeto.jaftradetool.MessageVO;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.activities.BaseActivity;
import com.valdeto.jaftradetool.adapters.MessagesListAdapter;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.models.UserMessagesVO;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import java.util.ArrayList;

/**
 * 
 * This is the fragment, showing a list of the messages of the current user.
 * 
 */
public class MessagesFragment extends BaseFragment implements View.OnClickListener {

	ListView mListView;
	View mProgressView;
	View mEmptyList;
	MessagesListAdapter mAdapter;
	/**
	 * Taps and refresh clicks are handled only while this is true, and each new adapter receives
	 * it.
	 */
	boolean mIsOnline = true;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_messages, container, false);
		mProgressView = rootView.findViewById(R.id.progress);
		mListView = (ListView)rootView.findViewById(R.id.messages_list);
		mEmptyList = rootView.findViewById(R.id.messages_empty_list);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if (mIsOnline) {
					// The item is cast directly, so the adapter must hold MessageVO items.
					MessageVO message = (MessageVO) parent.getAdapter().getItem(position);
					// 0 marks an unread message
					if(message!=null && message.getStatus().intValue()==0) {
						UpdateMessageStatusTask updateMessageStatusTask = new UpdateMessageStatusTask(message);
						updateMessageStatusTask.execute();
					}	
				}
			}
		});
		
		// Messages load at creation only when the login check returns true.
		if (Utils.checkIfUserIsLoggedIn(this, true))
			new ReadUserMessagesTask().execute();

		//adding action bar right button to reload the messages.
		((BaseActivity) getActivity()).setActionBarRightImageView(R.drawable.refresh_button_background, this);
		
		
		return rootView;
	}

	
	
	/**
	 * Handles the action-bar refresh button, which registers this fragment as its listener in
	 * onCreateView.
	 */
	@Override
	public void onClick(View v) {
		if (mIsOnline) {
			// Removing the adapter first clears the old rows, so only the progress view shows
			// until the reload finishes.
			mListView.setAdapter(null);
			new ReadUserMessagesTask().execute();
		}
		
	}
	
	
	
	
	 @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// on Log in back load items
		 if(requestCode == 1000) {
				// Only an OK result for request code 1000 reloads; any other result leaves the
				// list unchanged.
				if(getActivity().RESULT_OK == resultCode) {
					new ReadUserMessagesTask().execute();
				}	
			}
	}

	/**
	 * 
	  * The AsyncTask for loading the current user {@linkplain MessageVO}s using {@link TalosGateway#readUserMessages()}
	 *
	 */
	public class ReadUserMessagesTask extends AsyncTask<Void, Void, UserMessagesVO> {

		ReadUserMessagesTask() {
		}
	
		@Override
		protected UserMessagesVO doInBackground(Void... params) {
			// The gateway is looked up for each load using the current activity.
			TalosGateway talosGateway = GatewayFactory.getInstance(getActivity());
			return talosGateway.readUserMessages();
		
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			mEmptyList.setVisibility(View.GONE);
			mProgressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(final UserMessagesVO userMessages) {
			// The screen may have been left while loading.
			if (!isAdded()) {
				return;
			}
			// A null result, a null list and an empty list all end in the empty view; for example,
			// a response with zero messages shows messages_empty_list.
			if (userMessages!=null && userMessages.getMessages()!=null && userMessages.getMessages().size()>0) {
				// Each non-empty load builds a new adapter, so mAdapter refers to the most recent
				// list shown.
				mAdapter = new MessagesListAdapter(getActivity(),
						userMessages.getMessages(), mIsOnline);
				mListView.setAdapter(mAdapter);
			} else {
				mEmptyList.setVisibility(View.VISIBLE);
			}
			mProgressView.setVisibility(View.GONE);
		}

		@Override
		protected void onCancelled() {
			
		}
	}
	

	
	/**
	 * 
	 * The AsyncTask for updating the status of the message using {@link TalosGateway#markMessagesAsRead}
	 *
	 */
	public class UpdateMessageStatusTask extends AsyncTask<Void, Void, Boolean> {

		private MessageVO userMessage;

		
		UpdateMessageStatusTask(MessageVO userMessage) {
			this.userMessage = userMessage;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Starting at true means a null message sends no request and reports success.
			Boolean isSuccess = true;
			ArrayList<String> messageIds = new ArrayList<String>();
			if (userMessage != null) {
				messageIds.add(userMessage.getId());
			}
			if(!messageIds.isEmpty()){
				TalosGateway talosGateway = GatewayFactory
						.getInstance(getActivity().getApplicationContext());
				// The request carries a one-element id list, and its boolean result decides the
				// branch in onPostExecute.
				isSuccess = talosGateway.markMessagesAsRead(messageIds);	
			}
				
				
			return isSuccess;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (!isAdded()) {
				return;
			}
			// Boolean.TRUE.equals treats a null result like false, so both cases show the error
			// toast.
			if (!Boolean.TRUE.equals(success)) {
				ToastUtils.show(getActivity(), getString(R.string.messages_empty_list_error_status));
			} else {
				// 1 marks a read message
				userMessage.setStatus(1);
				// The status changes locally only after the server call succeeds, and the adapter
				// is then told of the changed message.
				mAdapter.messageStatusChanced(userMessage);
			}
		}

		
	}

	
}
