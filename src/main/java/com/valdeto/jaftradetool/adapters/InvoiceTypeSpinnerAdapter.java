/*
 * Spinner adapter over InvoiceType items, showing each type's name. The closed spinner inflates
 * invoice_type_spinner_adapter_view and each dropdown row inflates
 * invoice_type_spinner_adapter_item; both layouts must hold the invoice_type_name text view. Both
 * view methods are overridden without calling the superclass, so the resource id given to the
 * constructor reaches only ArrayAdapter's own state. Count and items are read from the adapter's
 * own reference to the list.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.models.InvoiceType;

import java.util.List;

public class InvoiceTypeSpinnerAdapter extends ArrayAdapter<InvoiceType> {
    /**
     * Must be an Activity, since both view methods cast it to get the layout inflater.
     */
    Context mContext;

    /**
     * The same list is handed to the superclass, and getCount and getItem read it here.
     */
    List<InvoiceType> mTypes;

    public InvoiceTypeSpinnerAdapter(Context context, int txtViewResourceId, List<InvoiceType> types) {
        super(context, txtViewResourceId, types);
        mContext = context;
        mTypes = types;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final InvoiceType invoiceType = getItem(position);

        ViewHolder holder;
        // Dropdown rows are inflated only when not recycled; recycled rows reuse the holder in
        // their tag.
        if (rowView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            rowView = inflater.inflate(R.layout.invoice_type_spinner_adapter_item, null);
            // configure view holder
            holder = new ViewHolder();
            holder.mName = (TextView) rowView.findViewById(R.id.invoice_type_name);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Set the name
        holder.mName.setText(invoiceType.getTypeName());

        // Only dropdown rows pass through this configuration; the closed spinner view returned by
        // getView does not.
        ViewsConfigurationHelper.configViewGroup(rowView);

        return rowView;
    }

    @Override
    public int getCount()
    {
        return mTypes.size();
    }

    @Override
    public InvoiceType getItem(int position)
    {
        return mTypes.get(position);
    }

    @Override
    public long getItemId(int position)
    {

        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        View rowView = view;
        final InvoiceType invoiceType = getItem(position);

        ViewHolder holder;
        if (rowView == null)
        {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // The closed spinner view uses a different layout from the dropdown rows but the same
            // text view id, so one ViewHolder type serves both.
            rowView = inflater.inflate(R.layout.invoice_type_spinner_adapter_view, null);
            // configure view holder
            holder = new ViewHolder();
            holder.mName = (TextView) rowView.findViewById(R.id.invoice_type_name);
            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) rowView.getTag();
        }

        // Set the name
        holder.mName.setText(invoiceType.getTypeName());

        return rowView;
    }

    private class ViewHolder
    {
        TextView mName;
    }
}
