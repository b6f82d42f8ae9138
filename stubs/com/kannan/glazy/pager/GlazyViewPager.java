// Stub of the glazy viewpager library's pager (not served by any registry): a ViewPager that, unless
// the layout sets side padding, insets its pages so the neighbouring cards peek in at the edges.
package com.kannan.glazy.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import common.pager.card.DisplayUtils;

public class GlazyViewPager extends ViewPager {

    public GlazyViewPager(Context context) {
        this(context, null);
    }

    public GlazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int side = DisplayUtils.dpToPx(context, 32);
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
        }
        setClipToPadding(false);
    }
}
