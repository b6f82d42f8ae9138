/*
 * Delete button of one group. It counts the group's selected images through the adapter, then asks
 * the activity to confirm deleting them, or shows a toast asking for a selection when the count is
 * zero.
 */
package com.galrifen.cleaner.imagefinder;

import android.view.View;
import android.widget.Toast;

import com.galrifen.cleaner.R;

class SectionDeleteListener implements View.OnClickListener {
    final DuplicateImageFinder.DuplicateGroup section;
    final DuplicateImageAdapter adapter;

    SectionDeleteListener(DuplicateImageAdapter adapter, DuplicateImageFinder.DuplicateGroup section) {
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        int count = adapter.countSelected(section);
        if (count > 0) {
            ((DuplicateImageActivity) adapter.context).confirmDelete(count, new DeleteConfirmListener(this, count));
        } else {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.select_images), Toast.LENGTH_SHORT).show();
        }
    }
}
