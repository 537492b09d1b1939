/*
 * Draws three adjacent full-height rectangles, each its ratio times the view width; both setters
 * only store values and invalidate, so the next onDraw uses them.
 */
package com.dravaza.phonehelper.cachecleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar split from left to right into three shares (other, cache, free), each in its colour.
 */
public class LinearColorBar extends View {
    private final Paint paint = new Paint();
    /**
     * Index 0 is the leftmost segment.
     */
    private final int[] colors = new int[3];
    private final float[] ratios = new float[3];

    public LinearColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int left, int middle, int right) {
        colors[0] = left;
        colors[1] = middle;
        colors[2] = right;
        invalidate();
    }

    /**
     * Each ratio is a fraction of the whole bar.
     */
    public void setRatios(float left, float middle, float right) {
        ratios[0] = left;
        ratios[1] = middle;
        ratios[2] = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = 0;
        for (int n = 0; n < 3; n++) {
            // Each segment begins where the last ended: width 200 with ratios 0.5, 0.25, 0.25
            // gives 0-100, 100-150 and 150-200; ratios summing below 1 leave the right end
            // unpainted.
            float end = start + ratios[n] * getWidth();
            paint.setColor(colors[n]);
            canvas.drawRect(start, 0, end, getHeight(), paint);
            start = end;
        }
    }
}
