/*
 * Lists invoice history entries taken from SimplifiedCallCardRefUser records, showing each entry's
 * reference number and creation time. It reuses the same row layout and view ids as
 * ProfileInvoiceHistoryListAdapter, putting the reference number where that adapter shows the
 * online or offline label. Rows are recycled through a holder stored in the tag, and the context
 * must be an Activity for inflation.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;

import java.text.SimpleDateFormat;
import java.util.List;

public class ProfileInvoiceHistoryListNewAdapter extends BaseAdapter {

    private static final String DATE_FORMAT = "dd/MM/yyyy, HH:mm";
    Context mContext;
    List<SimplifiedCallCardRefUser> mSimplifiedCallCardRefUsers;

    /**
     * @param context Activity context
     * @param simplifiedCallCardRefUsers Invoices
     */
    public ProfileInvoiceHistoryListNewAdapter (Context context, List<SimplifiedCallCardRefUser> simplifiedCallCardRefUsers) {
        mContext = context;
        mSimplifiedCallCardRefUsers = simplifiedCallCardRefUsers;
    }

    public int getCount() {
        return this.mSimplifiedCallCardRefUsers.size();
    }

    public SimplifiedCallCardRefUser getItem(int i) {
        return mSimplifiedCallCardRefUsers.get(i);
    }

    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowLayout = view;

        SimplifiedCallCardRefUser simplifiedCallCardRefUser = getItem(i);
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise its tag already
        // holds the child views.
        if (rowLayout == null) {
            rowLayout = ((Activity) mContext).getLayoutInflater().inflate(R.layout.profile_invoice_history_list_adapter_item, null);
            holder = new ViewHolder();
            holder.date = (TextView)rowLayout.findViewById(R.id.invoice_history_date);
            holder.invoice = (TextView)rowLayout.findViewById(R.id.invoice_history_invoice);
            rowLayout.setTag(holder);
        } else {
            holder = (ViewHolder)rowLayout.getTag();
        }

        // Set data for row
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        holder.invoice.setText(simplifiedCallCardRefUser.getRefNo());
        // Formatted as day/month/year and then a 24-hour time, in the device's default locale and
        // time zone.
        holder.date.setText(sdf.format(simplifiedCallCardRefUser.getDateCreated()));

        ViewsConfigurationHelper.configViewGroup(rowLayout);
        return rowLayout;
    }

    private class ViewHolder {
        TextView invoice;
        TextView date;
    }
}
