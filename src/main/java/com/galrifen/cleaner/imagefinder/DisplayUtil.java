/*
 * Reports the screen width in pixels. It reads the default display's metrics once and caches
 * width, height and density in static fields, so later calls skip the WindowManager lookup.
 */
package com.galrifen.cleaner.imagefinder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

        private static int screenWidth;

        private static int screenHeight;

        private static float density;

        public static int getScreenWidth(Context context) {

            // A cached width of zero means not yet measured.
            if (screenWidth > 0) {
                return screenWidth;
            }

            final WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

            final DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            screenWidth = outMetrics.widthPixels;

            screenHeight = outMetrics.heightPixels;
            density = outMetrics.density;

            return screenWidth;

        }


}
