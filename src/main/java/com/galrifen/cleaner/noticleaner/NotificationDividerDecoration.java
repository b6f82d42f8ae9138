/*
 * Draws a drawable line beneath each visible RecyclerView row, inset from the left by a gap read
 * from a dimension resource and running to the right padding edge.
 */
package com.galrifen.cleaner.noticleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;

public class NotificationDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private int gap;

    public NotificationDividerDecoration(Context context) {
        gap = context.getResources().getDimensionPixelSize(R.dimen.notification_cleaner_divider_gap);
        mDivider = context.getResources().getDrawable(R.drawable.junknotificaion_line_divider);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + gap;
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height: a child ending at 200 px with a 4 px bottom margin and a 2 px
            // drawable gets bounds from 204 to 206.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = mDivider.getIntrinsicHeight() + top;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
