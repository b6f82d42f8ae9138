/*
 * Fragment that lists APK files already backed up, in a four-column grid with a banner ad.
 * onViewCreated starts LoadAppsTask unless one is running. The task empties both lists, scans the
 * backup folder into scannedApps in the background, then moves the results into apps and hands
 * apps to the adapter. Newly backed-up apps arrive later through addApps, which inserts them in
 * sorted order. Taps and long presses go to listener objects built with this fragment, and
 * showOptionsDialog offers install, details, share and delete for one position.
 */
package weltabex.appsbackup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BackupAppsFragment extends Fragment {
    /**
     * The list the adapter is built with in onAttach; addApps keeps it sorted by name.
     */
    public List<AppInfo> apps = new ArrayList();
    private LoadAppsTask loadTask;
    // Filled by the background scan only; copied into apps on the main thread.
    private final List<AppInfo> scannedApps = new ArrayList();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    TextView emptyView;
    private LinearLayout adContainer;
    AppsAdapter adapter;

    /**
     * Indexes of the entries in showOptionsDialog's options array, in the same order.
     */
    private final int INSTALL = 0;
    private final int DETAILS = 1;
    private final int SHARE = 2;
    private final int DELETE = 3;


    List<AppInfo> selected = new ArrayList();
    private List<Integer> selectedPositions = new ArrayList();

    /**
     * Runs on the background thread and returns at once if the fragment is detached. Each .apk in
     * the backup folder is parsed with getPackageArchiveInfo. Files that fail to parse, or whose
     * package has no entry in AppCacheDbHelper, are skipped, and each match gets the path of its
     * file.
     */
    private void scanBackupDirectory() {
        if (this.getActivity() == null) {
            return;
        }
        File backupDir = new File(BackupActivity.backupDirPath);
        if (backupDir.exists()) {
            FilenameFilter apkFilter = new ApkFilenameFilter();
            File[] files = backupDir.listFiles(apkFilter);
            // listFiles returns null on an I/O error, hence the null check.
            if (files != null && files.length > 0) {
                for (File source : files) {
                    if (source != null && source.isFile()) {
                        PackageInfo pInfo = this.getActivity().getPackageManager().getPackageArchiveInfo(source.getAbsolutePath(), PackageManager.GET_PERMISSIONS);
                        if (pInfo != null) {
                            AppInfo appInfo = AppCacheDbHelper.getInstance(this.getActivity()).getAppInfo(pInfo.packageName);
                            if (appInfo != null) {
                                appInfo.setPath(source.getAbsolutePath());
                                this.scannedApps.add(appInfo);
                            }
                        }
                    }
                }
            }

            // Sorted once after the whole scan. The results reach the adapter's list only in
            // onPostExecute, so it never sees it half-built.
            this.sort(this.scannedApps);
        }

    }

    private void loadApps() {
        // A new task starts only if none exists or the last one has finished, so calls made during
        // a scan do nothing.
        if (this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.loadTask = new LoadAppsTask();
            // From API 11 the task runs on the thread pool instead of the default serial executor.
            if (Build.VERSION.SDK_INT >= 11) {
                this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                this.loadTask.execute(new Void[0]);
            }
        }

    }

    /**
     * Sorts in place with AppNameComparator and leaves an empty list untouched.
     */
    private void sort(List<AppInfo> items) {
        if (items.size() > 0) {
            Collections.sort(items, new AppNameComparator(this));
        }

    }

    /**
     * Merges the items into apps and re-sorts, then reports one insert per item at its sorted
     * position. For example, adding "B" to ["A","C"] notifies position 1. The empty view is hidden
     * once anything is present.
     */
    public void addApps(List<AppInfo> items) {
        this.apps.addAll(items);
        this.sort(this.apps);

        for (AppInfo item : items) {
            this.adapter.notifyItemInserted(this.apps.indexOf(item));
        }

        if (this.apps.size() > 0) {
            this.emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the adapter's items wholesale. It does nothing before onAttach has created the
     * adapter.
     */
    public void updateApps(List<AppInfo> items) {
        if (this.adapter != null) {
            this.adapter.setItems(items);
            this.adapter.notifyDataSetChanged();
        }

    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here so the adapter exists before onCreateView attaches it to the grid.
        this.adapter = new AppsAdapter(this.getActivity(), this.apps, 2);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.appsbackup_apps_fragment, container, false);
        this.recyclerView = (RecyclerView) v.findViewById(R.id.tabGrid);
        this.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        this.emptyView = (TextView) v.findViewById(R.id.txt_nodata);
        this.adContainer = (LinearLayout) v.findViewById(R.id.adsbannerbackup);

        adContainer.addView(AdsManager.getInstance().getBannerView(this.getActivity()));

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this.getActivity().getApplicationContext(), 4);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemLongClickListener(this.itemLongClickListener);
        this.adapter.setOnItemClickListener(this.itemClickListener);
        return v;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.loadApps();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AppItemLongClickListener(this);
    private View.OnTouchListener touchListener = new AppListTouchFilter(this);
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... voids) {
            BackupAppsFragment.this.scanBackupDirectory();
            return null;
        }

        /**
         * Runs on the main thread before the scan, so a reload never duplicates entries.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            BackupAppsFragment.this.apps.clear();
            BackupAppsFragment.this.scannedApps.clear();
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back on the main thread. The spinner is hidden; the empty message shows only when
            // nothing was found.
            BackupAppsFragment.this.apps.addAll(BackupAppsFragment.this.scannedApps);
            BackupAppsFragment.this.adapter.setItems(BackupAppsFragment.this.apps);
            BackupAppsFragment.this.progressBar.setVisibility(View.GONE);
            if (BackupAppsFragment.this.apps.size() == 0) {
                BackupAppsFragment.this.emptyView.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * Long-press menu. The chosen index passed to AppActionDialogListener matches INSTALL,
     * DETAILS, SHARE and DELETE.
     */
    final void showOptionsDialog(int position, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        CharSequence[] options = new CharSequence[]{this.getString(R.string.option_install), this.getString(R.string.option_details), this.getString(R.string.option_share_apk), this.getString(R.string.option_delete)};
        builder.setItems(options, new AppActionDialogListener(this, position, v));
        builder.show();
    }

    private static final class ApkFilenameFilter implements FilenameFilter {
        private ApkFilenameFilter() {
        }

        /**
         * Matches by a case-sensitive name suffix, so "app.APK" is skipped. The scan's isFile
         * check keeps out folders whose names end in .apk.
         */
        public boolean accept(File file, String s) {
            return s.endsWith(".apk");
        }
    }
}
