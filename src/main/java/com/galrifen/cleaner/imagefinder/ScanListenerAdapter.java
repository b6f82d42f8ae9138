package com.galrifen.cleaner.imagefinder;

/**
 * Only scan progress is forwarded. Found groups, files, directories and size updates are ignored
 * here.
 */
class ScanListenerAdapter implements DuplicateFindListener {
        final DuplicateFinder finder;
        final DuplicateFinder.ProgressListener progressListener;

        ScanListenerAdapter(DuplicateFinder finder, DuplicateFinder.ProgressListener progressListener) {
            this.finder = finder;
            this.progressListener = progressListener;
        }

        @Override
        public void onScanProgress(int count, long total) {
            progressListener.onProgress(count, total);
        }

        @Override
        public void onGroupFound(DuplicateGroup group) {
        }

        @Override
        public void onFileFound(String mediaFile, long fileSize) {
        }

        @Override
        public void onDirectoryFound(String directory, int imagesFound) {
        }

        @Override
        public void onSizeUpdated(double totalSize) {
        }
    }
