/*
 * Binds e-wallet transactions to rows that show a two-line timestamp, an action label and a points
 * amount. getView inflates or recycles a row and keeps its three text views in a ViewHolder stored
 * as the tag. It then refills every field, so nothing from a previous row remains. The label comes
 * from getAction, which matches the transaction type, written as a string, against the item ids of
 * the resource list given to the constructor.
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
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.models.EWalletDTO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransactionHistoryListAdapter extends BaseAdapter {

    Context mContext;
    List<EWalletDTO> mTransactions;
    List<Resource> mResources;

    /**
     * The newline puts the date on the first line and the 12-hour time with its AM/PM marker on
     * the second.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy\nh:mm a";

    public TransactionHistoryListAdapter(Context context, List<EWalletDTO> transactions, List<Resource> resources) {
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

        EWalletDTO t = getItem(position);

        if (rowView == null) {
            // The cast needs an Activity context. Inflating with a null parent means the root
            // layout parameters of the item layout are not resolved against the list.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            rowView = inflater.inflate(R.layout.transaction_history_list_adapter_item, null);

            // Configure view holder
            viewHolder = new ViewHolder();
            viewHolder.date = (TextView)rowView.findViewById(R.id.transaction_history_date);
            viewHolder.action = (TextView)rowView.findViewById(R.id.transaction_history_action);
            viewHolder.points = (TextView)rowView.findViewById(R.id.transaction_history_points);

            // Store the holder with the view
            rowView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // A new formatter is built for each row, and it uses the device's default locale and time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        viewHolder.date.setText(sdf.format(new Date(t.getEventDate())));

        // When the amount is null, the points view is left empty.
        if(t.getAmount() != null) {
            viewHolder.points.setText(Utils.doubleToStringNoComma(t.getAmount().doubleValue()));
        } else {
            viewHolder.points.setText("");
        }
        viewHolder.action.setText(getAction(t));
        
        ViewsConfigurationHelper.configViewGroup(rowView);

        return rowView;
    }

    private class ViewHolder {
        TextView date;
        TextView action;
        TextView points;
    }

    /**
     * Unlike the null-checked lookup in the profile adapter, this loop needs a non-null resource
     * list; a null list throws NullPointerException as soon as a row is bound. The first match
     * wins, and no match gives an empty label.
     */
    private String getAction(EWalletDTO t) {
        for (Resource r : mResources) {
            if(r.getItemId().equals(String.valueOf(t.getVmTransactionType()))) {
                return r.getTextResource();
            }
        }
        return "";
    }

}
