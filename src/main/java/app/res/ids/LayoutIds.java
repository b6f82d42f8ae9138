package app.res.ids;

import com.galrifen.cleaner.R;

/**
 * R.layout constants under the names the billing screen uses.
 */
public final class LayoutIds {
    public static final int billing_list_layout = R.layout.billing_list_layout;
}
