/*
 * Shows a confirmation list of products, each row with the product's title, its bitmap, and its
 * quantity followed by a unit label. That label is passed once to the constructor and is the same
 * for every row. Rows are recycled through a ViewHolder in the view's tag, and the context must be
 * an Activity so its layout inflater can be used.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.Resource;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.models.MyProduct;

import java.util.List;

public class ConfirmListAdapter extends BaseAdapter
{

	Context				mContext;

	List<MyProduct>		mMyProducts;

	/**
	 * Appended after each row's quantity; for example, a quantity of 3 with "boxes" shows "3
	 * boxes".
	 */
	String				mProductType;

	public ConfirmListAdapter(Context context, List<MyProduct> products, String productType)
	{
		mContext = context;
		mMyProducts = products;
		mProductType = productType;
	}

	@Override
	public int getCount()
	{
		return mMyProducts.size();
	}

	@Override
	public MyProduct getItem(int position)
	{
		return mMyProducts.get(position);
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
		final MyProduct myProduct = getItem(position);

		ViewHolder holder;
		// New rows are inflated and their child views looked up once; recycled rows reuse the
		// holder from their tag.
		if (rowView == null)
		{
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			rowView = inflater.inflate(R.layout.confirm_list_adapter_item, null);
			// configure view holder
			holder = new ViewHolder();
			holder.image = (ImageView) rowView.findViewById(R.id.confirm_product_image);
			holder.title = (TextView) rowView.findViewById(R.id.confirm_product_title);
			holder.quantity = (TextView) rowView.findViewById(R.id.confirm_product_quantity);
			rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();
		}

		Resource title = myProduct.getTitle();

		// A missing title or bitmap clears the field so a recycled row does not keep the previous
		// product's text or picture.
		if (title != null)
		{
			holder.title.setText(title.getTextResource());
		}
		else
		{
			holder.title.setText("");
		}

		Bitmap image = myProduct.getBitmap();

		if (image != null)
		{
			holder.image.setImageBitmap(image);
		}
		else
		{
			holder.image.setImageDrawable(null);
		}

		holder.quantity.setText(myProduct.getQuantity() + " " + mProductType);

		// Applied after binding, to new and recycled rows alike.
		ViewsConfigurationHelper.configViewGroup(rowView);

		return rowView;
	}

	private class ViewHolder
	{
		ImageView	image;
		TextView	title;
		TextView	quantity;
	}

}
