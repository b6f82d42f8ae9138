package app.res.ids;

import com.galrifen.cleaner.R;

/**
 * R.drawable constants under the names the billing screen uses.
 */
public final class DrawableIds {
    public static final int corner_color = R.drawable.corner_color;
}
