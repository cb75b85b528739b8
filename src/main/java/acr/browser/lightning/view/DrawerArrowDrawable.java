/*
 * Draws a menu icon as a stroked path that turns from three bars into a left-pointing arrow as
 * progress goes from 0 to 1. Sizes, colour and spin come from theme attributes. draw()
 * interpolates every length and angle with lerp, builds the path around the origin, and then
 * rotates and translates the canvas to the centre of the bounds.
 */
package acr.browser.lightning.view;

import com.galsaza.downloadspeedbooster.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A {@link android.graphics.drawable.Drawable} which can animate between a
 * hamburger and an arrow.
 */
public class DrawerArrowDrawable extends Drawable {

    /**
     * Final angle of the top and bottom bars; cos and sin turn it into the bar's x and y extent.
     */
    private static final float ARROW_ANGLE = (float) Math.toRadians(45);

    private final Paint mPaint = new Paint();
    private final float mBarThickness;
    private final float mTopBottomArrowSize;
    private final float mBarSize;
    private final float mMiddleArrowSize;
    private final float mBarGap;
    private final int mSize;
    private final boolean mSpin;

    private final Path mPath = new Path();

    /**
     * 0 gives three bars and 1 gives the arrow; set only through setProgress.
     */
    private float mProgress;
    /**
     * When true, the spin direction is reversed, combined by XOR with RTL.
     */
    private boolean mVerticalMirror = false;

    public DrawerArrowDrawable(Context context) {
        // Missing attributes fall back to 0, and to true for spin.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(
                null, R.styleable.DrawerArrowToggle,
                R.attr.drawerArrowStyle, R.style.Base_Widget_AppCompat_DrawerArrowToggle);

        mPaint.setAntiAlias(true);
        mPaint.setColor(ta.getColor(R.styleable.DrawerArrowToggle_color, 0));
        mSize = ta.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        mBarThickness = ta.getDimension(R.styleable.DrawerArrowToggle_thickness, 0);
        mTopBottomArrowSize = ta.getDimension(R.styleable.DrawerArrowToggle_topBottomBarArrowSize, 0);
        mBarSize = ta.getDimension(R.styleable.DrawerArrowToggle_barSize, 0);
        mBarGap = ta.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0);
        mSpin = ta.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true);
        mMiddleArrowSize = ta.getDimension(R.styleable.DrawerArrowToggle_middleBarArrowSize, 0);
        ta.recycle();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(mBarThickness);
    }

    /**
     *
     * @return true if this drawable is laid out in RTL mode.
     */
    protected boolean isLayoutRtl() {
        // Always returns false here, so draw takes the left-to-right branches unless a subclass
        // overrides this.
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final boolean rtl = isLayoutRtl();

        // With barSize 18, topBottom 11 and progress 0.5, the result is 18 + 0.5·(11−18) = 14.5.
        final float arrowSize = lerp(mBarSize, mTopBottomArrowSize, mProgress);
        final float middleBarSize = lerp(mBarSize, mMiddleArrowSize, mProgress);
        final float middleBarCut = lerp(0f, mBarThickness / 2f, mProgress);
        final float rotation = lerp(0, ARROW_ANGLE, mProgress);

        // Left to right, the canvas goes from −180° to 0°, so at progress 0.5 it is turned −90°.
        final float canvasRotate = lerp(rtl ? 0f : -180f, rtl ? 180f : 0f, mProgress);
        // The bars move from one gap plus one thickness away to 0, so at progress 1 they start
        // where the middle bar starts.
        final float topBottomBarOffset = lerp(mBarGap + mBarThickness, 0, mProgress);

        mPath.rewind();

        // Rounds to whole pixels. At 45° with arrowSize 11, width and height are both round(7.78)
        // = 8; at progress 0, height is 0 and the bars are flat.
        final float arrowWidth = Math.round(arrowSize * Math.cos(rotation));
        final float arrowHeight = Math.round(arrowSize * Math.sin(rotation));

        final float middleBarWidth = middleBarSize;

        // The middle bar
        mPath.moveTo(-middleBarWidth / 2f + middleBarCut, 0);
        // The path starts at −w/2+cut and runs w−cut, so it always ends at +w/2 and the cut trims
        // only the left end.
        mPath.rLineTo(middleBarWidth - middleBarCut, 0);

        // The top and bottom bars
        mPath.moveTo(-middleBarWidth / 2f, topBottomBarOffset);
        // The two bars mirror each other in y, and at progress 1 they meet at the middle bar's
        // left end to form the arrowhead.
        mPath.rLineTo(arrowWidth, arrowHeight);
        mPath.moveTo(-middleBarWidth / 2f, -topBottomBarOffset);
        mPath.rLineTo(arrowWidth, -arrowHeight);
        mPath.moveTo(0f, 0f);
        mPath.close();

        // Saving and restoring keeps the rotation and translation from leaking into later drawing
        // on this canvas.
        canvas.save();

        if (mSpin) {
            // When spin is off, only RTL flips the icon, by a fixed 180°.
            canvas.rotate(canvasRotate * ((mVerticalMirror ^ rtl) ? -1 : 1),
                    bounds.centerX(), bounds.centerY());
        } else if (rtl) {
            canvas.rotate(180f, bounds.centerX(), bounds.centerY());
        }

        // The path was built around (0,0), so this puts it at the centre of the bounds after the
        // rotation.
        canvas.translate(bounds.centerX(), bounds.centerY());
        canvas.drawPath(mPath, mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        // One drawableSize value serves as both height and width, so the icon is square.
        return mSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public boolean isAutoMirrored() {
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Set the progress level.
     * @param progress From between 0 and 1.
     */
    public void setProgress(float progress) {
        // The value is not clamped; invalidateSelf asks the host to redraw.
        mProgress = progress;
        invalidateSelf();
    }

    private static float lerp(float a, float b, float t) {
        // Returns a at t=0 and b at t=1, for example lerp(0, 10, 0.3) = 3.
        return a + t * (b - a);
    }
}
