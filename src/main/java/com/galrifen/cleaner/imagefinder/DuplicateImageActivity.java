/*
 * Screen that scans the public DCIM folder for duplicate photos and lists them in sections for
 * selection and deletion. onCreate builds a three-column grid backed by DuplicateImageAdapter and
 * starts a DuplicateImageFinder on the thread-pool executor. The finder reports back through the
 * DuplicateFindListener methods, and found groups and final totals are handed to AddGroupRunnable
 * and ScanProgressRunnable on the UI thread. Listener classes for the switch, delete buttons and
 * dialogs call back into updateSelectionSummary and confirmDelete. DeleteImagesTask removes
 * selected images off the main thread, and onDestroy cancels the scan and releases image caches.
 */
package com.galrifen.cleaner.imagefinder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cyvabex.AdsManager;

import com.grid.section.SectionSpanSizeLookup;
import com.galrifen.cleaner.R;
import com.squareup.picasso.ClearCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DuplicateImageActivity extends AppCompatActivity implements DuplicateImageFinder.DuplicateFindListener {
    List<DuplicateImageFinder.DuplicateGroup> sections = new ArrayList<>();

    /**
     * Package-visible so the listener classes and runnables can reach it; it keeps the running
     * selection count and size that updateSelectionSummary displays.
     */
    DuplicateImageAdapter mAdapter;

    private RecyclerView photoList;

    private TextView imageCountView;
    private Button cleanButton;
    private TextView totalSizeView;
    private LinearLayout adsBannerLayout;

    int valueToBShown;

    /**
     * Adds the banner view from the AdsManager singleton to the adsBannerPhoto layout; called last
     * in onCreate.
     */
    private void loadAdsBanner() {
        adsBannerLayout = findViewById(R.id.adsBannerPhoto);
        adsBannerLayout.addView(AdsManager.getInstance().getBannerView(this));
    }

    /**
     * Shows the no-data text and hides the clean button; package-private so helpers in this
     * package can call it.
     */
    final void showEmptyState() {
        findViewById(R.id.txt_nodata).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_clean).setVisibility(View.GONE);
    }



    private DuplicateImageFinder duplicateImageFinder;

    /**
     * Creates a new finder on each call and keeps it so onDestroy can cancel it. The activity is
     * passed both as context and as DuplicateFindListener. executeOnExecutor with
     * THREAD_POOL_EXECUTOR lets the scan run beside other AsyncTasks instead of queuing on the
     * serial default, with the absolute DCIM path as its only parameter.
     */
    private void startDuplicateScan() {
        duplicateImageFinder = new DuplicateImageFinder(DuplicateImageActivity.this, this);

       duplicateImageFinder.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath());
    }

    TextView messageView;

    /**
     * Refreshes the three summary views from the adapter's running totals after any change of
     * selection. It uses views found in onCreate, so it must not run before them. The button label
     * is the delete string plus the count in brackets, e.g. a count of 5 gives "<delete>(5)".
     */
    public void updateSelectionSummary() {
        imageCountView.setText(String.valueOf(mAdapter.getDuplicateCount()));
        totalSizeView.setText(FileSizeFormatter.formatSize(mAdapter.getDuplicateSize()).toString());
       cleanButton.setText(getResources().getString(R.string.delete)+"("+String.valueOf(mAdapter.getDuplicateCount())+")");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        setContentView(R.layout.activity_duplicate_images);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(getResources().getString(R.string.photo_cleaner_title));
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        photoList = findViewById(R.id.junk_list);
        mAdapter = new DuplicateImageAdapter(this);
        photoList.setAdapter(mAdapter);
        // Three spans per row. SectionSpanSizeLookup decides from the adapter how many spans each
        // row takes. GridSpacingDecoration gets the same span count and a spacing of 10, matching
        // the cell edge ImageViewHolder computes as screen width / 3 - 10.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(mAdapter, layoutManager));
        photoList.setLayoutManager(layoutManager);
        photoList.addItemDecoration(new GridSpacingDecoration(3, 10, false));

        photoList.setItemAnimator(new DefaultItemAnimator());
        // The scan starts before the summary views and listeners below are set up; results arrive
        // through the listener methods, which hand UI work to runOnUiThread.
        startDuplicateScan();

        Switch aswitch = findViewById(R.id.enable);
        aswitch.setOnCheckedChangeListener(new SelectAllListener(this));
        imageCountView = findViewById(R.id.txt_image_count);
        totalSizeView = findViewById(R.id.txt_total_size);
        messageView = findViewById(R.id.txt_message);
        cleanButton = findViewById(R.id.btn_clean);
        cleanButton.setOnClickListener(new DeleteButtonListener(this));

        loadAdsBanner();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The finder is null only if onCreate never reached startDuplicateScan; cancel(true) also
        // interrupts a scan thread that is running.
        if (duplicateImageFinder != null) {
            duplicateImageFinder.cancel(true);
        }

        if (photoList != null)
        {
            // Empties the RecyclerView's pool of spare view holders, then asks ClearCache to clear
            // the cache of the Picasso singleton.
            RecyclerView.RecycledViewPool pool = photoList.getRecycledViewPool();
            pool.clear();
        }
        ClearCache.clearCache(Picasso.get());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, acts like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The execute, progress and start callbacks only log and touch no views, so the thread they
     * are called from does not matter.
     */
    @Override
    public void onDuplicateFindExecute(String filePath, long fileSize) {
        System.out.println("MainActivity.onDuplicateFindExecute " + filePath + " " + fileSize);
    }

    @Override
    public void onDuplicateFindProgress(double progress) {
        System.out.println("MainActivity.onDuplicateFindProgressUpdate " + progress);
    }

    @Override
    public void onDuplicateFindStart(String sectionName, int fileCount) {
        System.out.println("MainActivity.onDuplicateFindStart " + sectionName + " " + fileCount);
    }

    @Override
    public void onDuplicateFindFinished(int fileCount, long totalSize) {
        System.out.println("MainActivity.onDuplicateFindFinished " + fileCount + " " + FileSizeFormatter.formatSize(totalSize).toString());
        // runOnUiThread makes ScanProgressRunnable update views on the main thread, whatever
        // thread the finder calls from.
        runOnUiThread(new ScanProgressRunnable(this, fileCount, totalSize));
    }

    @Override
    public void onDuplicateSectionFound(DuplicateImageFinder.DuplicateGroup section) {
        System.out.println("MainActivity.onDuplicateSectionFind " + section.getName() + " " + section.getImages().size());
        // Sorts in place by DuplicateImage's natural order before the group is handed to the UI,
        // so the posted runnable sees a finished list.
        Collections.sort(section.getImages());
        runOnUiThread(new AddGroupRunnable(this, section));
    }

    /**
     * Shows a confirmation whose title joins the delete word, the count and the photos string,
     * e.g. 3 gives "<delete> 3 <photos>". setCancelable(false) blocks dismissal by back or outside
     * touch, so one button must be pressed: positive runs the caller's listener, negative runs
     * DismissDialogListener.
     */
    public void confirmDelete(int count, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.photo_delete) +" " +count+" "+ getString(R.string.delete_photos))
                .setCancelable(false)
                .setMessage(getString(R.string.delete_msg))
                .setPositiveButton(getString(R.string.photo_delete), onClickListener)
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this))
                .show();
    }

    /**
     * Deletes the adapter's selected images behind a progress dialog. onPreExecute shows the
     * dialog, doInBackground deletes, and onPostExecute refreshes the list, dismisses the dialog
     * and runs FinishAndNotifyRunnable 250 ms later.
     */
    class DeleteImagesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Package-visible link to the enclosing activity, available to FinishAndNotifyRunnable,
         * which receives this task.
         */
        final DuplicateImageActivity activity = DuplicateImageActivity.this;
        private ProgressDialog progressBar;

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, so deleteSelectedImages must not touch views; the list is
            // refreshed only in onPostExecute.
            mAdapter.deleteSelectedImages();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(DuplicateImageActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
            mAdapter.notifyDataSetChanged();
            progressBar.dismiss();
            new Handler().postDelayed(new FinishAndNotifyRunnable(this), 250L);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, so the dialog stays until onPostExecute dismisses
            // it.
            progressBar = ProgressDialog.show(DuplicateImageActivity.this, "", DuplicateImageActivity.this.getString(R.string.duplicate_deleting), true, false);
            progressBar.show();
        }
    }
}
