package org.lordatro.cleanexpert.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar that CoordinateLayoutBehaviour moves and shrinks; the round drawing is the
 * circleimageview library's.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
