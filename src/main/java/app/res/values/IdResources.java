package app.res.values;

import com.galrifen.cleaner.R;

/**
 * R.id constants under the names the in-house ad views use.
 */
public final class IdResources {
    public static final int webView = R.id.webView;
}
