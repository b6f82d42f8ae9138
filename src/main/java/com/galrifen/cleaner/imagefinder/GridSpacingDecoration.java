/*
 * Adds spacing around grid cells by column. Each cell's left and right insets are shares of the
 * spacing, chosen so that every column ends up the same width.
 */
package com.galrifen.cleaner.imagefinder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int column = pos % this.spanCount;
        if (this.includeEdge) {
            // With edges, spanCount 3 and spacing 30 give left/right insets of 30/10, 20/20 and
            // 10/30. Every gap and both outer edges then measure 30, and only the first row gets a
            // top inset.
            rect.left = (this.spacing - column * this.spacing / this.spanCount);
            rect.right = ((column + 1) * this.spacing / this.spanCount);
            if (pos < this.spanCount) {
                rect.top = this.spacing;
            }
            rect.bottom = this.spacing;
            return;
        }
        // Without edges the outer sides get 0: 0/20, 10/10 and 20/0 for the same numbers. Rows
        // after the first get a top inset.
        rect.left = (column * this.spacing / this.spanCount);
        rect.right = (this.spacing - (column + 1) * this.spacing / this.spanCount);
        if (pos >= this.spanCount) {
            rect.top = this.spacing;
        }
    }
}
