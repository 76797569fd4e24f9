/*
 * Lists saved invoices, each row showing the creation date, an online or offline label, and an
 * edit button. The button is enabled only for invoices created in the current calendar month and
 * year. Tapping it marks the invoice as being edited and starts ProductsActivity from the
 * fragment, with the invoice as the "Invoice" extra and request code 5001, so the result returns
 * to the fragment. The fragment must be attached to an activity both when rows are built and when
 * the button is tapped.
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
import com.valdeto.jaftradetool.common.ViewsConfigurationHelper;
import com.valdeto.jaftradetool.models.Invoice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InvoiceHistoryListAdapter extends BaseAdapter
{
	/**
	 * Day/month/year on the first line, then 12-hour time with an AM/PM marker on the second.
	 */
	private static final String	DATE_FORMAT	= "dd/MM/yyyy\nh:mm a";

	Fragment					mFragment;
	List<Invoice>				mInvoices;

	public InvoiceHistoryListAdapter(Fragment fragment, List<Invoice> invoices)
	{
		mFragment = fragment;
		mInvoices = invoices;
	}

	@Override
	public int getCount()
	{
		return mInvoices.size();
	}

	@Override
	public Invoice getItem(int position)
	{
		return mInvoices.get(position);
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
		final Invoice invoice = getItem(position);

		ViewHolder holder;
		if (rowView == null)
		{

			LayoutInflater inflater = mFragment.getActivity().getLayoutInflater();
			rowView = inflater.inflate(R.layout.invoice_history_list_adapter_item, null);
			// configure view holder
			holder = new ViewHolder();
			holder.date = (TextView) rowView.findViewById(R.id.invoice_history_date);
			holder.invoice = (TextView) rowView.findViewById(R.id.invoice_history_invoice);
			holder.edit = (ImageView) rowView.findViewById(R.id.invoice_history_edit);
			rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();
		}

		// Created on each bind; it uses the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

		holder.edit.setEnabled(canEdit(invoice));
		// The listener is replaced on every bind so a recycled row's button acts on the invoice it
		// now shows, captured through the final local.
		holder.edit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mFragment.getActivity(), ProductsActivity.class);
				// Marks the list's own Invoice object before it is put in the intent, so the flag
				// stays set on the item in this list.
				invoice.setEditing(true);
				intent.putExtra("Invoice", invoice);
				mFragment.startActivityForResult(intent, 5001);
			}
		});

		holder.invoice.setText(invoice.isOnline() ? R.string.invoice_online : R.string.invoice_offline);
		// The creation date is a millisecond value, which the format accepts as a Number and
		// canEdit wraps in a Date.
		holder.date.setText(sdf.format(invoice.getCreateDate()));

		ViewsConfigurationHelper.configViewGroup(rowView);

		return rowView;
	}

	// Return true if the date is on the current month and year
	private boolean canEdit(Invoice invoice)
	{
		// Month and year of now and of the creation date are compared in the default time zone.
		// Both must match, so an invoice from the same month of an earlier year gives false.
		Calendar cal = Calendar.getInstance();
		cal.getTime();
		int m1 = cal.get(Calendar.MONTH);
		int y1 = cal.get(Calendar.YEAR);
		cal.setTime(new Date(invoice.getCreateDate()));
		int m2 = cal.get(Calendar.MONTH);
		int y2 = cal.get(Calendar.YEAR);
		return y2 == y1 && m2 == m1;
	}

	private class ViewHolder
	{
		TextView	date;
		TextView	invoice;
		ImageView	edit;
	}
}
