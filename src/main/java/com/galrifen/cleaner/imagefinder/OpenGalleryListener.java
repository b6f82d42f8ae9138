/*
 * Opens GalleryActivity on one image of a duplicate group. The data goes through the GalleryHolder
 * singleton rather than the intent: the starting index and a list of the group's images are stored
 * before the activity starts.
 */
package com.galrifen.cleaner.imagefinder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.imagefinder.gallery.GalleryActivity;

class OpenGalleryListener implements View.OnClickListener {
    final DuplicateImageAdapter adapter;
    final int position;
    final int sectionPosition;

    OpenGalleryListener(DuplicateImageAdapter adapter, int position, int sectionPosition) {
        this.adapter = adapter;
        this.position = position;
        this.sectionPosition = sectionPosition;
    }

    @Override
    public void onClick(View view) {
        // Both values must be set before startActivity, since the intent carries no extras;
        // position becomes the gallery's starting index.
        com.galrifen.cleaner.imagefinder.gallery.GalleryHolder.get().index = position;
        // Passes a copy of the group's image list (as gallery items), looked up by the position
        // captured at bind time.
        com.galrifen.cleaner.imagefinder.gallery.GalleryHolder.get().setData(new java.util.ArrayList<>(adapter.groups.get(sectionPosition).getImages()));
        Context context = adapter.context;
        context.startActivity(new Intent(adapter.context, GalleryActivity.class));
    }
}
