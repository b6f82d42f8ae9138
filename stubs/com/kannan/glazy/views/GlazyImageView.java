// Stub of the glazy viewpager library's image view (not served by any registry): an ImageView
// whose bottom edge is cut into a wave of the given height.
package com.kannan.glazy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import androidx.appcompat.widget.AppCompatImageView;

public class GlazyImageView extends AppCompatImageView {

    public enum ImageCutType {
        WAVE
    }

    private final Path clip = new Path();
    private ImageCutType cutType;
    private int cutHeight;

    public GlazyImageView(Context context) {
        super(context);
    }

    /** cutHeight is in pixels; a null type or a height of 0 leaves the image uncut. */
    public void setCut(ImageCutType cutType, int cutHeight) {
        this.cutType = cutType;
        this.cutHeight = cutHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (cutType != ImageCutType.WAVE || cutHeight <= 0 || h <= cutHeight) {
            super.onDraw(canvas);
            return;
        }
        float top = h - cutHeight;
        clip.reset();
        clip.moveTo(0, 0);
        clip.lineTo(w, 0);
        clip.lineTo(w, top);
        clip.quadTo(w * 0.75f, h, w * 0.5f, top + cutHeight / 2f);
        clip.quadTo(w * 0.25f, top, 0, top + cutHeight / 2f);
        clip.close();
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
