package com.galrifen.cleaner.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round seek bar: a ring filled clockwise from the top in proportion to progress out of 100.
 * Dragging along the ring moves it and reports fromUser true. Touches that are not seeks (off the
 * ring, or inside it while touchInside is off) go to the normal click handling.
 */
public class SeekArc extends View {

    public interface SeekArcListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);
    }

    private static final int MAX = 100;
    private int progress;
    private boolean touchInside = true;
    private boolean seeking;
    private SeekArcListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The filled part takes the theme's accent colour.
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        progressPaint.setColor(theme.getColor(0, Color.CYAN));
        theme.recycle();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        trackPaint.set(progressPaint);
        trackPaint.setColor(Color.LTGRAY);
    }

    // Clamped to 0..100; the listener hears it with fromUser false.
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setRoundedEdges(boolean roundedEdges) {
        Paint.Cap cap = roundedEdges ? Paint.Cap.ROUND : Paint.Cap.BUTT;
        trackPaint.setStrokeCap(cap);
        progressPaint.setStrokeCap(cap);
        invalidate();
    }

    public void setTouchInSide(boolean touchInside) {
        this.touchInside = touchInside;
    }

    public void setOnSeekArcChangeListener(SeekArcListener listener) {
        this.listener = listener;
    }

    private void updateProgress(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(MAX, value));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2 - half;
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        canvas.drawArc(arcBounds, -90, 360f * progress / MAX, false, progressPaint);
    }

    /**
     * A gesture is a seek when it starts on the ring (within one stroke width of it), or anywhere
     * inside it while touchInside is on. Its angle clockwise from the top sets the progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - arcBounds.centerX();
        float dy = event.getY() - arcBounds.centerY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            double distance = Math.hypot(dx, dy);
            float radius = arcBounds.width() / 2;
            float stroke = progressPaint.getStrokeWidth();
            seeking = distance <= radius + stroke && (touchInside || distance >= radius - stroke);
            if (seeking && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        if (!seeking) {
            return super.onTouchEvent(event);
        }
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        updateProgress((int) Math.round((angle < 0 ? angle + 360 : angle) * MAX / 360), true);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            seeking = false;
        }
        return true;
    }
}
