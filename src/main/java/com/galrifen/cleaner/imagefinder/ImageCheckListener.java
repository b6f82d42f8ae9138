/*
 * Click handler for one image checkbox, bound to a section index and an image index in the
 * adapter's groups. It records the new state on the image, updates the adapter's running count and
 * byte total, then refreshes the activity summary.
 */
package com.galrifen.cleaner.imagefinder;

import android.view.View;
import android.widget.CheckBox;

class ImageCheckListener implements View.OnClickListener {
    final DuplicateImageAdapter adapter;
    final int sectionPosition;
    final int position;

    ImageCheckListener(DuplicateImageAdapter adapter, int sectionPosition, int position) {
        this.adapter = adapter;
        this.sectionPosition = sectionPosition;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        DuplicateImageFinder.DuplicateImage image = adapter.groups.get(sectionPosition).getImages().get(position);
        System.out.println("CountSectionAdapter.onClick " + image.autoChecked);
        boolean isChecked = ((CheckBox) view).isChecked();
        // In auto-select mode autoChecked stores the inverse of the box, so a ticked box leaves it
        // false; otherwise isSelected mirrors the box.
        if (adapter.autoSelect) {
            image.autoChecked = !isChecked;
        } else {
            image.isSelected = isChecked;
        }
        System.out.println("CountSectionAdapter.onClick " + image.autoChecked);
        // A tick adds one and the image size, e.g. 2048 bytes raises the total by 2048; an untick
        // subtracts them.
        if (isChecked) {
            adapter.duplicateCount++;
            adapter.duplicateSize += image.getImageSize();
        } else {
            adapter.duplicateCount--;
            adapter.duplicateSize -= image.getImageSize();
        }
        ((DuplicateImageActivity) adapter.context).updateSelectionSummary();
    }
}
