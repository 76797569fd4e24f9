package com.valdeto.jaftradetool.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn as a round badge: a circle outlined in the stroke colour sits behind the text.
 * A stroke width of 0 draws the thinnest line the screen has.
 */
public class CircularTextView extends TextView {

    private float mStrokeWidth;
    private int mStrokeColor = Color.TRANSPARENT;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * @param color a colour string such as "#002C7E", as Color.parseColor reads it
     */
    public void setStrokeColor(String color) {
        mStrokeColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A square box keeps the circle round whatever the length of the text.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mStrokeColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        // The line is kept inside the view; a width of 0 still draws one pixel.
        float radius = (Math.min(getWidth(), getHeight()) - Math.max(mStrokeWidth, 1f)) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        super.onDraw(canvas);
    }
}
