package com.galrifen.cleaner.imagefinder;

/**
 * Image models shared by the duplicate finder and the gallery.
 */
public class ImageModels {

    /**
     * An image file, known by its path.
     */
    public static class ImageItem {
        private final String path;

        public ImageItem(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
