/*
 * Starts a duplicate-image scan of the public DCIM directory on the AsyncTask thread pool. The
 * caller's ProgressListener is wrapped in a ScanListenerAdapter, which passes on the total
 * duplicate count and size when the finder reports completion.
 */
package com.galrifen.cleaner.imagefinder;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.galrifen.cleaner.imagefinder.DuplicateImageFinder.DuplicateFindListener;

public class DuplicateFinder {


    public void startScan(Context ctx, final ProgressListener progressListener) {
        DuplicateFindListener listener = new ScanListenerAdapter(this, progressListener);
        new DuplicateImageFinder(listener, ctx)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
    }


    public interface ProgressListener {
        void onProgress(int duplicateCount, long duplicateSize);
    }


}
