/*
 * Walks a view hierarchy depth first and gives every TextView it reaches the application's shared
 * typeface, picking the bold variant for text that is currently bold.
 */
package com.valdeto.jaftradetool.common;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeto.jaftradetool.PMITradeToolApplication;

public class ViewsConfigurationHelper
{
    /**
     * Accepts either a container or a single TextView; other leaf views are skipped.
     */
    public static void configViewGroup (View view)
    {
        if (view instanceof ViewGroup)
        {
            ViewGroup parent = (ViewGroup) view;

            for (int i = 0; i < parent.getChildCount(); i++)
            {
                View child = parent.getChildAt(i);

                if (child instanceof ViewGroup)
                {
                    configViewGroup(child);
                }
                else if (child instanceof TextView)
                {
                    configTextViewView((TextView) child);
                }
            }
        }
        else if (view instanceof TextView)
        {
            configTextViewView((TextView) view);
        }
    }

    private static void configTextViewView (TextView textView)
    {
        try
        {
            Typeface type;
            // Only an exact BOLD style picks the bold font; BOLD_ITALIC has style 3, not 1, so it
            // gets the regular one.
            if (textView.getTypeface() != null && textView.getTypeface().getStyle() == Typeface.BOLD)
            {
                type = PMITradeToolApplication.getInstance().getTypefaceBold();
            }
            else
            {
                type = PMITradeToolApplication.getInstance().getTypeface();
            }

            // When the application has no typeface loaded, the view keeps its current one.
            if (type != null)
            {
                textView.setTypeface(type);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
