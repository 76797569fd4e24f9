/*
 * Shows user messages in a list and lets each one be deleted on the server. Each row shows an icon
 * chosen by status, a formatted date, the message body parsed as HTML, and a delete control that
 * is visible only when the adapter was built in online mode. Tapping delete starts
 * DeleteMessageTask, whose background step calls the gateway. Its result step, back on the main
 * thread, either shows an error toast or drops the message from the shared list through
 * removeMessage and flags the application that messages changed. messageStatusChanced lets callers
 * push a status change into the same list.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdeto.jaftradetool.MessageVO;
import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.net.GatewayFactory;
import com.valdeto.jaftradetool.net.TalosGateway;
import com.valdeto.jaftradetool.ui.helpers.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessagesListAdapter extends BaseAdapter {
    /**
     * 12-hour clock with an AM/PM marker, then day/month/year.
     */
    private static final String DATE_FORMAT = "h:mm a, dd/MM/yyyy";
    Activity mContext;
    List<MessageVO> mMessages;
    /**
     * Fixed at construction; decides for every row whether the delete control is shown.
     */
    Boolean mIsOnline;

    /**
     * @param context Activity context
     * @param messages Messages list
     * @param isOnline Online flag
     */
    public MessagesListAdapter (Activity context, List<MessageVO> messages, boolean isOnline) {
        mContext = context;
        mMessages = messages;
        mIsOnline = isOnline;
    }

    public int getCount() {
        return this.mMessages.size();
    }

    public MessageVO getItem(int i) {
        return mMessages.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowLayout = view;

        final MessageVO message = getItem(i);
        ViewHolder holder;
        if (rowLayout == null) {
            rowLayout = mContext.getLayoutInflater().inflate(R.layout.messages_list_adapter_item, null);
            holder = new ViewHolder();
            holder.image = (CircleImageView)rowLayout.findViewById(R.id.message_image);
            holder.date = (TextView)rowLayout.findViewById(R.id.message_date_text);
            holder.message = (TextView)rowLayout.findViewById(R.id.message_message_text);
            holder.delete = (TextView)rowLayout.findViewById(R.id.message_delete_text);
            rowLayout.setTag(holder);
        } else {
            holder = (ViewHolder)rowLayout.getTag();
        }

        // Set data for row
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        // Status 1 picks the completed icon; any other value gets the plain message icon.
        holder.image.setImageResource(message.getStatus() == 1 ? R.drawable.goals_completed : R.drawable.message_icon);
        holder.date.setText(sdf.format(message.getMessageDate()));
        holder.message.setText(Html.fromHtml(message.getMessage()));
        holder.delete.setVisibility(mIsOnline ? View.VISIBLE : View.GONE);

        // The listener is set on every bind, not only on inflation, because a recycled row must
        // delete the message it shows now and not the one it was first built for.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteMessageTask deleteMessageTask = new DeleteMessageTask(message);
                deleteMessageTask.execute();
            }
        });

        ViewsConfigurationHelper.configViewGroup(rowLayout);
        return rowLayout;
    }

    /**
     * Copies the status onto the first list entry with the same id and redraws; when no id
     * matches, nothing changes and no redraw happens.
     */
    public void messageStatusChanced(MessageVO message) {
        for (MessageVO m : mMessages) {
            if (m.getId().equals(message.getId())) {
                m.setStatus(message.getStatus());
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Removes only the first entry whose id matches and then redraws; the break stops the loop
     * right after the list has shrunk.
     */
    private void removeMessage(MessageVO message){
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).getId().equals(message.getId())) {
                mMessages.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    private class ViewHolder {
        CircleImageView image;
        TextView date;
        TextView message;
        TextView delete;
    }

    /**
     * Calls the {@link TalosGateway#deleteMessage(ArrayList)} method and based on result we update the UI accordingly.
     */
    public class DeleteMessageTask extends AsyncTask<Void, Void, Boolean> {

        private MessageVO userMessage;

        /**
         * Delete message asynctask
         * @param userMessage Message to be deleted
         */
        DeleteMessageTask(MessageVO userMessage) {
            this.userMessage = userMessage;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Starts as true, so a task with no message id skips the gateway and still reports
            // success.
            Boolean toReturn = true;
            ArrayList<String> messageIds = new ArrayList<String>();
            if (this.userMessage != null)
                messageIds.add(this.userMessage.getId());

            if (!messageIds.isEmpty()) {
                TalosGateway gateway = GatewayFactory.getInstance(mContext.getApplicationContext());
                toReturn = gateway.deleteMessage(messageIds);
            }
            return toReturn;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Boolean.TRUE.equals treats a null result the same as a failure.
            if (!Boolean.TRUE.equals(success)) {
                ToastUtils.show(mContext, R.string.messages_delete_error);
            } else {
                removeMessage(this.userMessage);
                PMITradeToolApplication.getInstance().setUserMessagesUpdated(true);
            }
        }
    }
}
