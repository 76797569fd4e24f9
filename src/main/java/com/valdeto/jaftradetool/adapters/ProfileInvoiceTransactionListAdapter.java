/*
 * Binds a list of e-wallet transactions to rows that show when each event happened and a text
 * label for its transaction type. getView either inflates a new row or reuses a recycled one. It
 * keeps the row's two text views in a ViewHolder stored as the view's tag, then fills them from
 * the item at that position. The label comes from getAction, which searches the supplied resource
 * list for an entry whose item id equals the transaction type written as a string. Both lists are
 * kept by reference, so a caller that changes them must call notifyDataSetChanged for the rows to
 * update.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.models.EWalletDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProfileInvoiceTransactionListAdapter extends BaseAdapter {

    Context mContext;
    List<EWalletDTO> mTransactions;
    List<Resource> mResources;

    /**
     * Two-digit day and month, four-digit year, then 24-hour hours and minutes after a comma.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy, HH:mm";

    public ProfileInvoiceTransactionListAdapter(Context context, List<EWalletDTO> transactions, List<Resource> resources) {
        mContext = context;
        mTransactions = transactions;
        mResources = resources;
    }

    @Override
    public int getCount() {
        return mTransactions.size();
    }

    @Override
    public EWalletDTO getItem(int position) {
        return mTransactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder viewHolder;

        EWalletDTO e = getItem(position);

        if (rowView == null) {
            // The cast requires the context given to the constructor to be an Activity; any other
            // Context type throws ClassCastException when the first row is built.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            rowView = inflater.inflate(R.layout.profile_transaction_history_list_adapter_item, null);

            // Configure view holder
            viewHolder = new ViewHolder();
            viewHolder.date = (TextView)rowView.findViewById(R.id.transaction_history_date);
            viewHolder.transaction = (TextView)rowView.findViewById(R.id.transaction_history_transaction);

            // Store the holder with the view
            rowView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        
        // The pattern is applied in the device's default locale and time zone, so one event can
        // show different hours on devices set to different zones.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        viewHolder.date.setText(sdf.format(new Date(e.getEventDate())));
        viewHolder.transaction.setText(getAction(e));
        
        ViewsConfigurationHelper.configViewGroup(rowView);

        return rowView;
    }

    private class ViewHolder {
        TextView date;
        TextView transaction;
    }

    /**
     * A linear search in which the first match wins. A null resource list or no match yields an
     * empty label, so the row shows blank text instead of failing.
     */
    private String getAction(EWalletDTO e) {
        if(mResources != null) {
            for (Resource r : mResources) {
                if(r.getItemId().equals(String.valueOf(e.getVmTransactionType()))) {
                    return r.getTextResource();
                }
            }
        }
        return "";
    }

}
