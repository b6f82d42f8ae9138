package app.res.values;

import com.galrifen.cleaner.R;

/**
 * R.drawable constants under the names the in-house ad views use.
 */
public final class DrawableIds {
    public static final int blank = R.drawable.blank;
}
