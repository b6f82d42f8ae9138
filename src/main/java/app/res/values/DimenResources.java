package app.res.values;

import com.galrifen.cleaner.R;

/**
 * R.dimen constants under the names the in-house ad views use.
 */
public final class DimenResources {
    public static final int banner_height = R.dimen.banner_height;
    public static final int banner_large_height = R.dimen.banner_large_height;
    public static final int banner_rectangle_width = R.dimen.banner_rectangle_width;
    public static final int banner_rectangle_height = R.dimen.banner_rectangle_height;
}
