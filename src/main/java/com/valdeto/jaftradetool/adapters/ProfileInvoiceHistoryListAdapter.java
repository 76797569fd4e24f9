/*
 * Lists past invoices, each row saying whether the invoice was made online or offline and when it
 * was created. Rows are recycled through a holder stored in each row's tag, and the context must
 * be an Activity because inflation goes through its layout inflater.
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
import com.valdeto.jaftradetool.models.Invoice;

import java.text.SimpleDateFormat;
import java.util.List;

public class ProfileInvoiceHistoryListAdapter extends BaseAdapter {
    /**
     * Day/month/year followed by a 24-hour time.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy, HH:mm";
    Context mContext;
    List<Invoice> mInvoices;

    /**
     * @param context Activity context
     * @param invoices Invoices
     */
    public ProfileInvoiceHistoryListAdapter (Context context, List<Invoice> invoices) {
        mContext = context;
        mInvoices = invoices;
    }

    public int getCount() {
        return this.mInvoices.size();
    }

    public Invoice getItem(int i) {
        return mInvoices.get(i);
    }

    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowLayout = view;

        Invoice invoice = getItem(i);
        ViewHolder holder;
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
        // setText receives a string resource id here, so the row shows the localized online or
        // offline label rather than a number.
        holder.invoice.setText(invoice.isOnline() ? R.string.invoice_online : R.string.invoice_offline);
        // The formatter is created without a locale or time zone, so it uses the device defaults
        // for both.
        holder.date.setText(sdf.format(invoice.getCreateDate()));

        ViewsConfigurationHelper.configViewGroup(rowLayout);
        return rowLayout;
    }

    private class ViewHolder {
        TextView invoice;
        TextView date;
    }
}
