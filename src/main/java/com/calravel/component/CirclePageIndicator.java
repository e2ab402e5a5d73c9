/*
 * Draws count dots in a row centred in the view, spaced four radii apart, and fills the dot at
 * currentItem while only outlining the rest. Each setter stores its value and triggers a redraw.
 */
package com.calravel.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the current page's filled.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int currentItem;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp in pixels. Each dot takes a slot four radii wide, and the view asks
        // for four radii of height.
        radius = 3 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFF808080);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (count * radius * 4), widthMeasureSpec),
                resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row, with the first centre (count − 1) × 2r left of the middle. For example,
        // three dots of r = 3 in a 100-wide view go at x = 38, 50 and 62.
        float x = getWidth() / 2f - (count - 1) * radius * 2;
        for (int i = 0; i < count; i++, x += radius * 4) {
            paint.setStyle(i == currentItem ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
        }
    }
}
