package com.valdeto.jaftradetool.ui.views.automeasuregridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.valdeto.jaftradetool.adapters.GoalsGridAdapter;

/**
 * GridView whose rows have cells of equal height: once the column width is known, every item is
 * measured through GoalsGridAdapter.measureItems, and each GridViewItemLayout cell then takes the
 * height of the tallest cell of its row.
 */
public class AutoMeasureGridView extends GridView {

    public AutoMeasureGridView(Context context) {
        super(context);
    }

    public AutoMeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMeasureGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The column width is worked out here, so the items are measured after it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getAdapter() instanceof GoalsGridAdapter && getColumnWidth() > 0) {
            GridViewItemLayout.initItemLayout(getNumColumns(), getAdapter().getCount());
            ((GoalsGridAdapter) getAdapter()).measureItems(getColumnWidth());
        }
    }
}
