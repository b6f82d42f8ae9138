package com.galrifen.cleaner.imagefinder;

import com.galrifen.cleaner.imagefinder.DuplicateImageFinder.DuplicateFindListener;
import com.galrifen.cleaner.imagefinder.DuplicateImageFinder.DuplicateGroup;
import com.galrifen.cleaner.imagefinder.DuplicateImageFinder.DuplicateImage;

/**
 * Tallies the duplicates of each group found (all images but the largest, which auto-select keeps)
 * and forwards their count and size when the scan finishes. Folder starts, files and progress
 * updates are ignored here.
 */
class ScanListenerAdapter implements DuplicateFindListener {
        final DuplicateFinder finder;
        final DuplicateFinder.ProgressListener progressListener;
        private int duplicateCount;
        private long duplicateSize;

        ScanListenerAdapter(DuplicateFinder finder, DuplicateFinder.ProgressListener progressListener) {
            this.finder = finder;
            this.progressListener = progressListener;
        }

        @Override
        public void onDuplicateFindFinished(int count, long total) {
            progressListener.onProgress(duplicateCount, duplicateSize);
        }

        @Override
        public void onDuplicateSectionFound(DuplicateGroup group) {
            long largest = 0;
            for (DuplicateImage image : group.getImages()) {
                duplicateSize += image.getImageSize();
                largest = Math.max(largest, image.getImageSize());
            }
            duplicateSize -= largest;
            duplicateCount += group.getImages().size() - 1;
        }

        @Override
        public void onDuplicateFindExecute(String mediaFile, long fileSize) {
        }

        @Override
        public void onDuplicateFindStart(String directory, int imagesFound) {
        }

        @Override
        public void onDuplicateFindProgress(double progress) {
        }
    }
