/*
 * A RelativeLayout that paints a filled rectangle over the left part of its area, sized by a
 * fraction of its width. The color and fraction come from styled attributes and can be changed
 * later through setters, each of which requests a redraw and a layout pass.
 */
package com.galsaza.downloadspeedbooster.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galsaza.downloadspeedbooster.R;

public class ProgressViewBackground extends RelativeLayout {
    private String tag = ProgressViewBackground.class.getSimpleName();

    private Paint paint = new Paint();
    private int progressColor;
    /**
     * Fraction of the width to fill, so 0.5 on a view 200 pixels wide fills x from 0 to 100. The
     * value is not clamped.
     */
    private float progressPercent;

    public ProgressViewBackground(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ProgressViewBackground,
                0, 0);

        try {
            // Indices 0 and 1 follow the attribute order in R.styleable.ProgressViewBackground; the
            // percent defaults to 0.2.
            progressColor = a.getInteger(0, 0);
            // A missing color falls back to 0, which as an ARGB int is fully transparent.
            progressPercent = a.getFloat(1, 0.2f);
        } finally {
            // recycle runs in finally, so the TypedArray is released even if reading throws.
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        paint.setColor(progressColor);

        float rect_width = (float) this.getWidth();
        float rect_height = (float) this.getHeight();

        // The rectangle starts at the left edge and spans the full height, and its width is the
        // current width times the fraction.
        canvas.drawRect(0, 0, progressPercent * rect_width, rect_height, paint);

    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;

        invalidate();
        requestLayout();
    }

    public float getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(float progressPercent) {
        this.progressPercent = progressPercent;

        invalidate();
        requestLayout();
    }

    /**
     * Sets both values with one pair of redraw and layout requests, rather than the two pairs that
     * the separate setters would issue.
     */
    public void setProgressColorAndPercent(int newProgressColor, float newProgressPercent) {
        this.progressColor = newProgressColor;
        this.progressPercent = newProgressPercent;

        invalidate();
        requestLayout();
    }
}
