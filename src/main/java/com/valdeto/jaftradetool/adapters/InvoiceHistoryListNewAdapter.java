/*
 * Lists call-card reference entries, each row showing its reference number, product type label and
 * creation date, plus an edit button enabled only for entries created in the current month and
 * year. Before the edit screen opens, the click finds the call card whose ref-user list contains
 * this entry and stores it as current in PMITradeToolData. It also sets the entry's product type
 * from its "CallCardIndex.salesUnit" attribute, then starts ProductsActivity with the entry as the
 * "Invoice" extra and request code 5001. Rows come only from the ref-user list; the call-card list
 * serves only that lookup. addUsers appends rows, and setCallCardDTOs swaps the lookup list.
 */
package com.valdeto.jaftradetool.adapters;

import android.app.Fragment;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeto.jaftradetool.R;
import com.valdeto.jaftradetool.activities.ProductsActivity;
import com.valdeto.jaftradetool.common.PMITradeToolData;
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.models.CallCardActionItemAttributesDTO;
import com.valdeto.jaftradetool.models.CallCardActionItemDTO;
import com.valdeto.jaftradetool.models.SimplifiedCallCardDTO;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUser;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUserDTO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class InvoiceHistoryListNewAdapter extends BaseAdapter 
{
	private static final String	DATE_FORMAT	= "dd/MM/yyyy\nh:mm a";

	Fragment					mFragment;	
	/**
	 * May be null, in which case the edit click leaves the current call card unchanged.
	 */
	List<SimplifiedCallCardDTO> mCallCardDTOs;
	/**
	 * Grown in place by addUsers, so it must be a list that supports add.
	 */
	List<SimplifiedCallCardRefUser> mSimplifiedCallCardRefUsers;

	public InvoiceHistoryListNewAdapter(Fragment fragment, List<SimplifiedCallCardDTO> callCardDTOs, List<SimplifiedCallCardRefUser> simplifiedCallCardRefUsers) 
	{
		mFragment = fragment;
		mCallCardDTOs = callCardDTOs;
		mSimplifiedCallCardRefUsers = simplifiedCallCardRefUsers;
	}

	@Override
	public int getCount()
	{
		// The row count comes from the ref-user entries, not from the call cards.
		return mSimplifiedCallCardRefUsers.size();
	}

	@Override
	public SimplifiedCallCardRefUser getItem(int position)
	{
		return mSimplifiedCallCardRefUsers.get(position);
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
		final SimplifiedCallCardRefUser item = getItem(position);	
	
		ViewHolder holder;
		if (rowView == null)
		{

			LayoutInflater inflater = mFragment.getActivity().getLayoutInflater();
			rowView = inflater.inflate(R.layout.invoice_history_list_adapter_item, null);
			// configure view holder
			holder = new ViewHolder();
			holder.date = (TextView) rowView.findViewById(R.id.invoice_history_date);
			holder.invoice = (TextView) rowView.findViewById(R.id.invoice_history_invoice);
			holder.type = (TextView) rowView.findViewById(R.id.invoice_history_type);
			holder.edit = (ImageView) rowView.findViewById(R.id.invoice_history_edit);
			rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();
		}

		
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		

		holder.edit.setEnabled(canEdit(item));
		holder.edit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both lookups run before the intent is built so the product type is already set
				// on the entry when it goes into the extra. If no call card matches, the
				// previously stored current call card stays.
				setCurrentCallCardDTO(item);
				setProductType(item);
				Intent intent = new Intent(mFragment.getActivity(), ProductsActivity.class);
				item.setEditing(true);
				intent.putExtra("Invoice", item);
				mFragment.startActivityForResult(intent, 5001);
			}
		});

		holder.invoice.setText(item.getRefNo());
		holder.type.setText(item.getProductTypeLabel());
		// getDateCreated returns a Date here, which is also what canEdit passes to setTime.
		holder.date.setText(sdf.format(item.getDateCreated()));

		ViewsConfigurationHelper.configViewGroup(rowView);

		return rowView;
	}
	
	/**
	 * Each entry is appended, then the view is notified once; an empty list still triggers a
	 * refresh.
	 */
	public void addUsers(List<SimplifiedCallCardRefUser> list)
	{
		for (SimplifiedCallCardRefUser item : list) 
		{
			mSimplifiedCallCardRefUsers.add(item);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Searches call cards in order and stops at the first one whose ref-user list holds an id
	 * equal to the entry's. Call cards with a null ref-user list are skipped.
	 */
	private void setCurrentCallCardDTO(SimplifiedCallCardRefUser item)
	{
		if(mCallCardDTOs == null)
		{
			return;
		}
		
		for (SimplifiedCallCardDTO simplifiedCallCardDTO : mCallCardDTOs) 
		{
			if(simplifiedCallCardDTO.getRefUserIds() == null)
			{
				continue;
			}
			
			for (SimplifiedCallCardRefUserDTO refUser : simplifiedCallCardDTO.getRefUserIds()) 
			{
				if(refUser.getCallCardRefUserId().equals(item.getCallCardRefUserId()))
				{
					PMITradeToolData.setCurrentSimplifiedCallCardDTO(simplifiedCallCardDTO);
					return;
				}
			}
		}
	}
	
	/**
	 * Uses the first attribute named exactly "CallCardIndex.salesUnit", across items in order. A
	 * value of "2" sets product type 2. A non-numeric value leaves the product type unchanged but
	 * still ends the search.
	 */
	private void setProductType(SimplifiedCallCardRefUser item)
	{
		if(item.getItems() == null)
		{
			return;
		}
		
		for (CallCardActionItemDTO actionItem : item.getItems()) 
		{
			if(actionItem.getAttributes() == null)
			{
				continue;
			}
			
			for (CallCardActionItemAttributesDTO attribute :  actionItem.getAttributes()) 
			{
				if(attribute.getPropertyName().equals("CallCardIndex.salesUnit"))
				{
					try
					{
						item.setProductType(Integer.parseInt(attribute.getPropertyValue()));
					}
					catch(Exception e){}
					return;
				}
			}
		}
	}

	// Return true if the date is on the current month and year
	private boolean canEdit(SimplifiedCallCardRefUser item)
	{
		// Same rule as the date check: true only when the creation month and year equal the
		// current ones in the default time zone.
		Calendar cal = Calendar.getInstance();
		cal.getTime();
		int m1 = cal.get(Calendar.MONTH);
		int y1 = cal.get(Calendar.YEAR);
		cal.setTime(item.getDateCreated());
		int m2 = cal.get(Calendar.MONTH);
		int y2 = cal.get(Calendar.YEAR);
		return y2 == y1 && m2 == m1;
	}

	/**
	 * Only replaces the lookup list without notifying, so it affects later edit clicks and not the
	 * rows shown.
	 */
	public void setCallCardDTOs(List<SimplifiedCallCardDTO> list) 
	{
		mCallCardDTOs = list;
	}

	private class ViewHolder
	{
		TextView	date;
		TextView	invoice;
		ImageView	edit;
		TextView	type;
	}
}
