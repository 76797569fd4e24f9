/*
 * Keeps one call card per user as a JSON string in SharedPreferences, next to a separate call card
 * id string. The constructor picks the user's preference file and publishes the helper through
 * getInstance. The DTO methods convert with Gson and go through saveCallCardString and
 * getCallCardString for storage.
 */
package com.valdeto.jaftradetool.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valdeto.jaftradetool.models.SimplifiedCallCardDTO;

import java.lang.reflect.Type;

public class SimplifiedCallCardHelper
{
    /**
     * Set by the latest constructor call; getInstance returns null before one runs, and
     * constructing for another user replaces it.
     */
    private static SimplifiedCallCardHelper mInstance;
    private Context mContext;
    private String mUserId = "";

    /**
     * Not final because the constructor appends the user id: user id "42" gives the file
     * "InvoicePreferences42", so each user's data is kept apart.
     */
    private String MY_PREFS_NAME = "InvoicePreferences";
    private final String CALL_CARD_PREF = "CallCardString";
    private final String CALL_CARD_ID_PREF = "CallCardId";

    public SimplifiedCallCardHelper (Context context, String userId)
    {
        mInstance = this;

        mContext = context;

        mUserId = userId;

        MY_PREFS_NAME += mUserId;
    }

    public static SimplifiedCallCardHelper getInstance ()
    {
        return mInstance;
    }

    /**
     * If nothing is stored or the JSON fails to parse, an empty new DTO comes back; parse errors
     * are only printed.
     */
    public SimplifiedCallCardDTO getSimplifiedCallCardDTO ()
    {
        String callCardString = getCallCardString();

        if (!Utils.isNullOrEmptyString(callCardString))
        {
            try
            {
                final GsonBuilder builder = new GsonBuilder();

                final Gson gson = builder.create();

                Type callCardType = new TypeToken<SimplifiedCallCardDTO>()
                {
                }.getType();

                return gson.fromJson(callCardString, callCardType);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return new SimplifiedCallCardDTO();
    }

    /**
     * Writes an empty string instead of removing the key, which getSimplifiedCallCardDTO treats as
     * no card; the call card id is left as it is.
     */
    public void removeCallCardString ()
    {
        try
        {
            saveCallCardString("");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void updateSimplifiedCallCardDTOString (SimplifiedCallCardDTO callCardDTO)
    {
        try
        {
            final GsonBuilder builder = new GsonBuilder();

            final Gson gson = builder.create();

            String callCardString = gson.toJson(callCardDTO);

            saveCallCardString(callCardString);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * apply changes the in-memory preferences at once and writes the file in the background, so a
     * following read already sees the value.
     */
    public void saveCallCardString (String callCardString)
    {
        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(CALL_CARD_PREF, callCardString);
        editor.apply();
    }

    public String getCallCardString ()
    {
        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getString(CALL_CARD_PREF, "");
    }

    public void saveCallCardIdString (String callCardId)
    {
        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(CALL_CARD_ID_PREF, callCardId);
        editor.apply();
    }

    public String getCallCardIdString ()
    {
        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getString(CALL_CARD_ID_PREF, "");
    }
}
