/*
 * Stores the invoice list as one JSON string in a private preferences file and reads it back into
 * Invoice objects with Gson. The constructor makes the newest helper the shared instance, so
 * getInstance works only after one has been built. Writes go through saveInvoiceListString.
 * Clearing writes an empty string, which reading turns into an empty list.
 */
package com.valdeto.jaftradetool.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valdeto.jaftradetool.models.Invoice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of invoices as JSON in a SharedPreferences file.
 */
public class InvoiceHelper
{
    private static InvoiceHelper mInstance;
    private Context mContext;

    private final String MY_PREFS_NAME = "InvoicePreferences";
    private final String INVOICE_LIST_PREF = "InvoiceListString";

    public InvoiceHelper (Context context)
    {
        // Each construction replaces the shared instance, so static callers reach the context
        // passed in the last construction.
        mInstance = this;

        mContext = context;
    }

    /**
     * Returns null until a helper has been constructed.
     */
    public static InvoiceHelper getInstance ()
    {
        return mInstance;
    }

    /**
     * Never null: an empty, missing or unparseable stored string gives a new empty list, which
     * callers add to.
     */
    public List<Invoice> getInvoiceListFromJsonString ()
    {
        String invoiceListString = getInvoiceListString();

        if (!Utils.isNullOrEmptyString(invoiceListString))
        {
            try
            {
                final GsonBuilder builder = new GsonBuilder();

                final Gson gson = builder.create();

                // The anonymous TypeToken subclass keeps the List<Invoice> element type, which
                // Gson needs to build Invoice objects rather than generic maps.
                Type listType = new TypeToken<List<Invoice>>()
                {
                }.getType();

                List<Invoice> invoices = gson.fromJson(invoiceListString, listType);
                if (invoices != null)
                {
                    return invoices;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return new ArrayList<>();
    }

    public void removeInvoiceListString ()
    {
        saveInvoiceListString("");
    }

    public void saveInvoiceListString (String invoiceListString)
    {
        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(INVOICE_LIST_PREF, invoiceListString);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after already sees the new string.
        editor.apply();
    }

    public String getInvoiceListString ()
    {
        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getString(INVOICE_LIST_PREF, "");
    }
}
