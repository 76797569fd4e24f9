package com.valdeto.jaftradetool.ui.views.automeasuregridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Grid cell that takes the height of the tallest cell of its row. The tallest height of each row
 * is kept for the whole grid (one grid at a time) and grows as cells are measured, keyed by the
 * position set through setPosition.
 */
public class GridViewItemLayout extends LinearLayout {

    private static int[] sMaxRowHeight;
    private static int sNumColumns;

    private int mPosition = -1;

    public GridViewItemLayout(Context context) {
        super(context);
    }

    public GridViewItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forgets the heights measured so far; called before the items of a grid are measured again.
     */
    public static void initItemLayout(int numColumns, int itemCount) {
        sNumColumns = numColumns;
        sMaxRowHeight = new int[numColumns > 0 ? (itemCount + numColumns - 1) / numColumns : 0];
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mPosition < 0 || sNumColumns <= 0 || mPosition / sNumColumns >= sMaxRowHeight.length) {
            return;
        }
        int row = mPosition / sNumColumns;
        if (getMeasuredHeight() > sMaxRowHeight[row]) {
            sMaxRowHeight[row] = getMeasuredHeight();
        } else if (getMeasuredHeight() < sMaxRowHeight[row]) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(sMaxRowHeight[row], MeasureSpec.EXACTLY));
        }
    }
}
