package com.galrifen.cleaner.antivirus;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of the scan screen that show a scan's progress: the item being scanned, the "n / total"
 * count, the number of threats found (may be null when the layout has none) and the icon of the app
 * being scanned.
 */
public class ScanViewBinding {
    final TextView nameText;
    final TextView countText;
    final TextView threatsText;
    final ImageView iconImage;

    public ScanViewBinding(TextView nameText, TextView countText, TextView threatsText, ImageView iconImage) {
        this.nameText = nameText;
        this.countText = countText;
        this.threatsText = threatsText;
        this.iconImage = iconImage;
    }
}
