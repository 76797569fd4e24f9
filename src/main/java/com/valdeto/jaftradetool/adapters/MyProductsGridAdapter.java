/*
 * Lays out the user's products as a grid of cells, where each quantity can be changed with plus
 * and minus buttons or typed into an edit field. Every change is written straight into the
 * MyProduct objects of the list given at construction, so the caller reads the quantities back
 * from that list. The last edit field whose focus changed is kept in mFocusedEditText. unfocusView
 * clears that focus, which fires the field's focus listener to parse and store the typed number,
 * and then closes the keyboard. Buttons and taps on a cell call unfocusView before changing
 * anything, so a half-typed value is stored before the grid is redrawn.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeto.jaftradetool.Metadata;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.common.ResourcesHelper;
import com.valdeto.jaftradetool.common.Utils;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.database.MyMetadataDao;
import com.valdeto.jaftradetool.models.MyProduct;
import com.valdeto.jaftradetool.ui.views.EditTextBackEvent;

import java.util.List;

public class MyProductsGridAdapter extends BaseAdapter {
    Context mContext;
    List<MyProduct> mMyProducts;
    /**
     * Set on both gaining and losing focus, so it holds the last field whose focus changed; it is
     * null until any field has been touched.
     */
    View mFocusedEditText;

    /**
     * @param context Activity context
     * @param myProducts User products list
     */
    public MyProductsGridAdapter (Context context, List<MyProduct> myProducts) {
        mContext = context;
        mMyProducts = myProducts;
    }

    public int getCount() {
        return this.mMyProducts.size();
    }

    public MyProduct getItem(int i) {
        return mMyProducts.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowLayout = view;

        final MyProduct product = getItem(i);
        ViewHolder holder;
        if (rowLayout == null) {
            rowLayout = ((Activity) mContext).getLayoutInflater().inflate(R.layout.products_grid_adapter_item, null);
            holder = new ViewHolder();
            holder.layout = rowLayout.findViewById(R.id.product_layout);
            holder.separator = rowLayout.findViewById(R.id.product_separator);
            holder.image = (ImageView)rowLayout.findViewById(R.id.product_image);
            holder.minus = (ImageView)rowLayout.findViewById(R.id.product_minus);
            holder.plus = (ImageView)rowLayout.findViewById(R.id.product_plus);
            holder.title = (TextView)rowLayout.findViewById(R.id.product_title);
            holder.quantity = (EditTextBackEvent)rowLayout.findViewById(R.id.product_quantity);
            rowLayout.setTag(holder);
        } else {
            holder = (ViewHolder)rowLayout.getTag();
        }

        // Tapping the cell background stores any typed quantity and hides the keyboard.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfocusView();
            }
        });

        // Disable the minus button when quantity == 0
        holder.minus.setEnabled(product.getQuantity() > 0);

        // Set product title
        Resource title = product.getTitle();
        if (title != null)
            holder.title.setText(title.getTextResource());
        else
            holder.title.setText("");

        // Set product image
        Bitmap b = product.getBitmap();
        if (b != null)
            holder.image.setImageBitmap(b);
        else
            holder.image.setImageDrawable(null);

        // A zero quantity is shown as an empty field rather than "0"; e.g. 4 shows "4", while 0
        // shows "".
        holder.quantity.setText(product.getQuantity() > 0 ? "" + product.getQuantity() : "");
        // Places the cursor after the last digit, so typing appends to the shown number.
        holder.quantity.setSelection(holder.quantity.getText().length());
        // The view id carries the row position for the focus listener
        holder.quantity.setId(i);
        holder.quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mFocusedEditText = v;
                if (!hasFocus) {
                    int position = v.getId();
                    EditText editText = (EditText)v;
                    try {
                        // Parses whatever the field holds when it loses focus, e.g. "12" stores
                        // 12; an empty field or other non-numeric text throws and is stored as 0.
                        int q = Integer.parseInt(editText.getText().toString());
                        mMyProducts.get(position).setQuantity(q);
                    } catch (Exception e) {
                        mMyProducts.get(position).setQuantity(0);
                    }
                }
            }
        });

        // Disable the minus button when quantity == 0
        if (product.getQuantity() == 0) {
            holder.minus.setEnabled(false);
        }

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quantity still being typed in some cell is saved first, so the redraw keeps it.
                unfocusView();
                // The guard keeps the quantity from going below zero; from 1 a tap gives 0, and
                // the redraw then shows an empty field and a disabled minus button.
                if (product.getQuantity() > 0) {
                    product.setQuantity(product.getQuantity() - 1);
                    notifyDataSetChanged();
                }
            }
        });

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfocusView();
                // No upper bound is applied here; the redraw shows the new count in the field.
                product.setQuantity(product.getQuantity() + 1);
                notifyDataSetChanged();
            }
        });

        ViewsConfigurationHelper.configViewGroup(rowLayout);
        return rowLayout;
    }

    private String getAttributeTitle(String propertyId) {
        Metadata m = MyMetadataDao.getMetadataByPropertyId(propertyId);
        if (m != null && m.getResources() != null) {
            Resource title = ResourcesHelper.getNameResource(m.getResources());
            if (title != null)
                return title.getTextResource();
        }
        return "";
    }

    /**
     * When the field still has focus, clearing it fires the focus listener with hasFocus false,
     * which is what saves the typed quantity; nothing happens until some field has taken focus.
     */
    public void unfocusView() {
        if (mFocusedEditText != null) {
            mFocusedEditText.clearFocus();
            Utils.closeKeyboard(mContext, mFocusedEditText);
        }
    }

    private class ViewHolder {
        View layout;
        View separator;
        ImageView image;
        ImageView plus;
        ImageView minus;
        TextView title;
        EditTextBackEvent quantity;
    }
}
