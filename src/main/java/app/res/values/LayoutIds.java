package app.res.values;

import com.galrifen.cleaner.R;

/**
 * R.layout constants under the names the in-house ad views use.
 */
public final class LayoutIds {
    public static final int ad_inhouse_web = R.layout.ad_inhouse_web;
}
