/*
 * Lazily created process-wide singleton that carries the image list and start position from the
 * caller to GalleryActivity.
 */
package com.galrifen.cleaner.imagefinder.gallery;

import com.galrifen.cleaner.imagefinder.ImageModels;

import java.util.List;

public class GalleryHolder {

    private List<ImageModels.ImageItem> mData;

    private static GalleryHolder instance;

    /**
     * Position the gallery scrolls to on open; callers set it directly.
     */
    public int index;

    private GalleryHolder() {

    }

    public static GalleryHolder get() {
        if (instance == null) {
            instance = new GalleryHolder();
        }
        return instance;
    }

    public List<ImageModels.ImageItem> getData() {
        return mData;
    }

    /**
     * Stores the given reference, so later changes to that list show in the gallery.
     */
    public void setData(List<ImageModels.ImageItem> mData) {
        this.mData = mData;
    }
}
