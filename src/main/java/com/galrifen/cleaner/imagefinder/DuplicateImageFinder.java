package com.galrifen.cleaner.imagefinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks the given folders for images and groups those that show the same picture, whatever their
 * file names, formats or resolutions. Two images count as the same picture when their 9x8
 * grey-scale difference hashes differ in at most MAX_DISTANCE of their 64 bits (re-encoding or
 * resizing flips a few bits). Every callback runs on the scan thread.
 */
public class DuplicateImageFinder extends AsyncTask<String, Void, Void> {

    private static final int MAX_DISTANCE = 4;

    private final DuplicateFindListener listener;

    public DuplicateImageFinder(DuplicateFindListener listener, Context ctx) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(String... directories) {
        int scannedCount = 0;
        long scannedSize = 0;
        for (String directory : directories) {
            List<File> files = new ArrayList<>();
            collectImages(new File(directory), files);
            listener.onDuplicateFindStart(directory, files.size());

            // Groups by the hash of each group's first image, in the order those were met.
            Map<Long, DuplicateGroup> groups = new LinkedHashMap<>();
            int checked = 0;
            for (File file : files) {
                listener.onDuplicateFindExecute(file.getPath(), file.length());
                scannedSize += file.length();
                Long hash = pictureHash(file);
                if (hash != null) {
                    DuplicateGroup group = null;
                    for (Map.Entry<Long, DuplicateGroup> entry : groups.entrySet()) {
                        if (Long.bitCount(entry.getKey() ^ hash) <= MAX_DISTANCE) {
                            group = entry.getValue();
                            break;
                        }
                    }
                    if (group == null) {
                        group = new DuplicateGroup(file.getName());
                        groups.put(hash, group);
                    }
                    group.images.add(new DuplicateImage(file.getPath(), file.length()));
                }
                checked++;
                listener.onDuplicateFindProgress(100.0 * checked / files.size());
            }
            scannedCount += checked;
            for (DuplicateGroup group : groups.values()) {
                if (group.images.size() > 1) {
                    listener.onDuplicateSectionFound(group);
                }
            }
        }
        listener.onDuplicateFindFinished(scannedCount, scannedSize);
        return null;
    }

    /**
     * Adds the image files under dir, skipping hidden entries such as the .thumbnails folder.
     */
    private static void collectImages(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collectImages(child, files);
            } else if (name.matches(".*\\.(jpg|jpeg|png|webp|gif|bmp)")) {
                files.add(child);
            }
        }
    }

    /**
     * Decodes a small copy of the image, scales it to 9x8 and sets one bit per pixel pair that gets
     * darker to the right. Returns null for a file that does not decode.
     */
    private static Long pictureHash(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, options);
        options.inJustDecodeBounds = false;
        // The largest power of two that keeps both sides at 32 px or more.
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= 32 && options.outHeight / (options.inSampleSize * 2) >= 32) {
            options.inSampleSize *= 2;
        }
        Bitmap sample = decode(file, options);
        if (sample == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(sample, 9, 8, true);
        long hash = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                hash = (hash << 1) | (brightness(small.getPixel(x, y)) > brightness(small.getPixel(x + 1, y)) ? 1 : 0);
            }
        }
        small.recycle();
        sample.recycle();
        return hash;
    }

    /**
     * Decodes from a stream this class opens and closes itself (decodeFile's own close of its stream
     * fails under Robolectric). Null for a file that cannot be read or decoded.
     */
    private static Bitmap decode(File file, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static int brightness(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
    }

    /**
     * Receives the scan's steps: the start of each folder with its image count, every file checked,
     * the percentage done, each group of duplicates and finally the count and size of all images
     * scanned.
     */
    public interface DuplicateFindListener {
        void onDuplicateFindStart(String sectionName, int fileCount);

        void onDuplicateFindExecute(String filePath, long fileSize);

        void onDuplicateFindProgress(double progress);

        void onDuplicateSectionFound(DuplicateGroup section);

        void onDuplicateFindFinished(int fileCount, long totalSize);
    }

    /**
     * Images showing the same picture. "Duplicates" are the ones auto-select deletes: not kept as
     * best nor unticked by the user; "selected" are the ones the user ticked (manual selection).
     */
    public static class DuplicateGroup {
        private final String name;
        private final List<DuplicateImage> images = new ArrayList<>();

        DuplicateGroup(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            long size = 0;
            for (DuplicateImage image : images) {
                size += image.getImageSize();
            }
            return name + " (" + images.size() + ", " + FileSizeFormatter.formatSize(size) + ")";
        }

        public List<DuplicateImage> getImages() {
            return images;
        }

        public int getDuplicateCount() {
            int count = 0;
            for (DuplicateImage image : images) {
                if (!image.best && !image.autoChecked) count++;
            }
            return count;
        }

        public long getDuplicateSize() {
            long size = 0;
            for (DuplicateImage image : images) {
                if (!image.best && !image.autoChecked) size += image.getImageSize();
            }
            return size;
        }

        public int getSelectedCount() {
            int count = 0;
            for (DuplicateImage image : images) {
                if (image.isSelected) count++;
            }
            return count;
        }

        public long getSelectedSize() {
            long size = 0;
            for (DuplicateImage image : images) {
                if (image.isSelected) size += image.getImageSize();
            }
            return size;
        }
    }

    /**
     * One image file of a group, ordered by path. best marks the image auto-select keeps,
     * isSelected the user's tick in manual mode and autoChecked the user's untick in auto mode.
     */
    public static class DuplicateImage extends ImageModels.ImageItem implements Comparable<DuplicateImage> {
        private final long imageSize;
        boolean best;
        boolean isSelected;
        boolean autoChecked;

        DuplicateImage(String path, long imageSize) {
            super(path);
            this.imageSize = imageSize;
        }

        public long getImageSize() {
            return imageSize;
        }

        @Override
        public int compareTo(DuplicateImage other) {
            return getPath().compareTo(other.getPath());
        }
    }
}
