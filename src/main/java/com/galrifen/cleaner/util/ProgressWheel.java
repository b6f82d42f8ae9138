package com.galrifen.cleaner.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress bar: progress is the swept angle in degrees (0 to 360), drawn clockwise from the
 * top over a faint full ring. While isSpinning, WheelHandler moves it by spinSpeed every
 * delayMillis.
 */
public class ProgressWheel extends View {

    volatile int progress = 0;
    int spinSpeed = 2;
    int delayMillis = 10;
    boolean isSpinning = false;
    /**
     * Made on the thread that inflates the view, the main thread, so its redraws run there.
     */
    final Handler spinHandler = new WheelHandler(this);

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelBounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar takes the theme's accent colour.
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        barPaint.setColor(theme.getColor(0, Color.CYAN));
        theme.recycle();
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        rimPaint.set(barPaint);
        rimPaint.setColor(0x40FFFFFF);
    }

    /**
     * One degree further, past 360 back to 0. Safe from any thread: the redraw is handed to
     * spinHandler.
     */
    public void advance() {
        progress = progress + 1 > 360 ? 0 : progress + 1;
        spinHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The largest circle that fits inside the padding, with the stroke kept inside the view.
        float half = barPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2 - half;
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        wheelBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(wheelBounds, 0, 360, false, rimPaint);
        canvas.drawArc(wheelBounds, -90, progress, false, barPaint);
    }
}
