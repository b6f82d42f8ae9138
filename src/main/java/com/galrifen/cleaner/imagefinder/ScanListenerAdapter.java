package com.galrifen.cleaner.imagefinder;

import com.galrifen.cleaner.imagefinder.DuplicateImageFinder.DuplicateFindListener;
import com.galrifen.cleaner.imagefinder.DuplicateImageFinder.DuplicateGroup;

/**
 * Only the final scan totals are forwarded. Folder starts, files, progress updates and found groups
 * are ignored here.
 */
class ScanListenerAdapter implements DuplicateFindListener {
        final DuplicateFinder finder;
        final DuplicateFinder.ProgressListener progressListener;

        ScanListenerAdapter(DuplicateFinder finder, DuplicateFinder.ProgressListener progressListener) {
            this.finder = finder;
            this.progressListener = progressListener;
        }

        @Override
        public void onDuplicateFindFinished(int count, long total) {
            progressListener.onProgress(count, total);
        }

        @Override
        public void onDuplicateSectionFound(DuplicateGroup group) {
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
