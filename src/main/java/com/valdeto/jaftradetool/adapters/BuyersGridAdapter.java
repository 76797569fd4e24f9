/*
 * Binds a list of Buyer records to grid cells, reusing recycled cells through a ViewHolder kept in
 * each cell's tag. A Buyer whose id equals Buyer.ADD_ID is drawn as an "add retailer" cell with an
 * icon, a primary-colored label and blank phone and location. Every other buyer shows its picture,
 * store owner, mobile number and a location text joined from a state lookup on its region and a
 * city lookup on its address. The context must be an Activity, because getView casts it to get the
 * layout inflater.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdeto.jaftradetool.City;
import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.State;
import com.valdeto.jaftradetool.common.MyImageLoader;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.database.MyCityDao;
import com.valdeto.jaftradetool.database.MyStateDao;
import com.valdeto.jaftradetool.models.Buyer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BuyersGridAdapter extends BaseAdapter
{

	/**
	 * Must be an Activity; it also supplies the strings and colors used when binding.
	 */
	Context				mContext;

	/**
	 * Stored as given, and read directly by getCount and getItem, so its size bounds the valid
	 * positions.
	 */
	List<Buyer>			mBuyers;

	public BuyersGridAdapter(Context context, List<Buyer> buyers)
	{
		mContext = context;
		mBuyers = buyers;
	}

	@Override
	public int getCount()
	{
		return mBuyers.size();
	}

	@Override
	public Buyer getItem(int position)
	{
		return mBuyers.get(position);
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
		final Buyer buyer = getItem(position);

		ViewHolder holder;
		// Only a new cell is inflated and searched for its child views. A recycled cell already
		// carries its holder in the tag.
		if (rowView == null)
		{
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			rowView = inflater.inflate(R.layout.seller_grid_adapter_item, null);
			// configure view holder
			holder = new ViewHolder();
			holder.mImage = (CircleImageView) rowView.findViewById(R.id.seller_image);
			holder.mName = (TextView) rowView.findViewById(R.id.seller_name);
			holder.mPhone = (TextView) rowView.findViewById(R.id.seller_phone);
			holder.mLocation = (TextView) rowView.findViewById(R.id.seller_location);
			rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();
		}

		holder.mImage.setBorderWidth(0);

		if (buyer.getId() == Buyer.ADD_ID) // if add item
		{
			holder.mImage.setImageResource(R.drawable.addretailer_icon);
			holder.mName.setText(mContext.getString(R.string.add_retailer));
			holder.mName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
			// Cleared here so a recycled cell does not keep the phone and location of the buyer it
			// last showed.
			holder.mPhone.setText("");
			holder.mLocation.setText("");

		}
		else
		{
			// Get circle image
			if (buyer.getPicUrl() != null && !buyer.getPicUrl().equals(""))
			{
				MyImageLoader.getInstance().load(buyer.getPicUrl(), holder.mImage);
			}
			else
			{
				// Clears a recycled row's picture (and any load still running for it)
				MyImageLoader.getInstance().load(null, holder.mImage);
			}

			holder.mName.setText(buyer.getStoreOwner());
			// Black is set again because a recycled cell may last have shown the add item in the
			// primary color.
			holder.mName.setTextColor(mContext.getResources().getColor(R.color.black));

			// Get phone
			holder.mPhone.setText(buyer.getMobileNumber());

			// State and city stay empty when the id is missing, the lookup returns null, or it
			// throws. With a state "A" and no city, the location reads "A ".
			String state = "";
			if (buyer.getRegion() != null && !buyer.getRegion().isEmpty())
			{
				try
				{
					// Get state from database
					State s = MyStateDao.loadStateFromDbByStateId(buyer.getRegion());
					if (s != null) state = s.toString();
				}
				catch (Exception e)
				{}
			}

			String city = "";
			if (buyer.getAddress() != null && !buyer.getAddress().isEmpty())
			{
				try
				{
					// Get city from database
					City c = MyCityDao.loadCityFromDbByCityId(buyer.getAddress());
					if (c != null) city = c.toString();
				}
				catch (Exception e)
				{}
			}

			// Set location
			holder.mLocation.setText(state + " " + city);
		}

		// Runs on every bind, for both new and recycled cells and for both kinds of item.
		ViewsConfigurationHelper.configViewGroup(rowView);

		return rowView;
	}

	private class ViewHolder
	{
		CircleImageView	mImage;
		TextView		mName;
		TextView		mPhone;
		TextView		mLocation;
	}
}
