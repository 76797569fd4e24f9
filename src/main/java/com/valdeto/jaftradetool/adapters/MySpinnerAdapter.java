/*
 * Supplies rows for a spinner from any list, labelling each item by its toString value. getView
 * builds the closed spinner's view from one layout, and getDropDownView builds the open list's
 * rows from another. Both fill a single text view and reuse recycled rows through a holder stored
 * in the tag. The count and the items are read from mTypes, the same list handed to the
 * ArrayAdapter superclass.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;

import java.util.List;

public class MySpinnerAdapter extends ArrayAdapter {
    Context mContext;
    List<?> mTypes;

    /**
     * @param context Activity context
     * @param txtViewResourceId txtViewResourceId
     * @param types List of types
     */
    public MySpinnerAdapter (Context context, int txtViewResourceId, List<?> types) {
        // The text view resource id only reaches the superclass; both overridden view methods
        // inflate their own layouts and never use it.
        super(context, txtViewResourceId, types);
        mContext = context;
        mTypes = types;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View rowLayout = convertView;
        Object type = getItem(position);
        ViewHolder holder;
        if (rowLayout == null) {
            // The cast requires an Activity context; any other Context type fails here with a
            // ClassCastException.
            rowLayout = ((Activity) mContext).getLayoutInflater().inflate(R.layout.invoice_type_spinner_adapter_item, null);
            holder = new ViewHolder();
            holder.mName = (TextView)rowLayout.findViewById(R.id.invoice_type_name);
            rowLayout.setTag(holder);
        } else {
            holder = (MySpinnerAdapter.ViewHolder)rowLayout.getTag();
        }

        // The label is whatever toString returns, so the item classes decide what the user sees.
        holder.mName.setText(type.toString());
        ViewsConfigurationHelper.configViewGroup(rowLayout);
        return rowLayout;
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return mTypes.get(i);
    }


    /**
     * Every item reports id 0.
     */
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowLayout = view;
        Object type = getItem(i);
        ViewHolder holder;
        if (rowLayout == null) {
            rowLayout = ((Activity) mContext).getLayoutInflater().inflate(R.layout.invoice_type_spinner_adapter_view, null);
            holder = new ViewHolder();
            holder.mName = (TextView)rowLayout.findViewById(R.id.invoice_type_name);
            rowLayout.setTag(holder);
        } else {
            holder = (MySpinnerAdapter.ViewHolder)rowLayout.getTag();
        }

        holder.mName.setText(type.toString());
        ViewsConfigurationHelper.configViewGroup(rowLayout);
        return rowLayout;
    }

    private class ViewHolder {
        TextView mName;
    }
}
