package app.res.ids;

import com.galrifen.cleaner.R;

/**
 * R.color constants under the names the billing screen uses.
 */
public final class ColorIds {
    public static final int color_disable = R.color.color_disable;
}
