/*
 * Shows apps from the cache database in a four-column grid and flags those with an APK in the
 * backup directory. onViewCreated starts LoadAppsTask, which in the background rebuilds
 * backedUpPackages, queries and flags the apps, and sorts them. Its onPostExecute hands the list
 * to the adapter and may start a backup at once. startBackup sends the selected list to
 * ApkExtractTask, whose onApksExtracted callback flags the row at selectedPosition;
 * markAppsUnbacked clears flags after backups are deleted. The task, listeners and callbacks share
 * apps, selected, selectedPosition and backedUpPackages.
 */
package weltabex.appsbackup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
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

import com.google.android.material.snackbar.Snackbar;
import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.NotificationHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cyvabex.AdsManager;

public class InstalledAppsFragment extends Fragment
        implements ApkExtractTask.ExtractCallback {

    private LinearLayout adContainer;
    /**
     * Application context kept from onAttach; scanBackupDirectory uses it for the package manager
     * and cache database.
     */
    private Context appContext;
    /**
     * Fragments need a public no-argument constructor
     * so that the system can recreate them.
     */
    public InstalledAppsFragment() {
    }

    /**
     * The list handed to ApkExtractTask. startBackup appends to it and only a successful
     * onApksExtracted clears it, so after a failure it still holds the app for the retry action.
     */
    List<AppInfo> selected = new ArrayList<>();
    private List<Integer> pendingPositions = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by LoadAppsTask's query result. The adapter built in onAttach starts on
     * the initial empty list.
     */
    public List<AppInfo> apps = new ArrayList<>();
    /**
     * Package names found in the backup directory, plus those backed up or unmarked during this
     * session.
     */
    private List<String> backedUpPackages = new ArrayList<>();

    /**
     * Row that onApksExtracted flags; it must point at the app being backed up.
     */
    int selectedPosition;
    private ProgressBar progressBar;
    private TextView emptyView;
    private LoadAppsTask loadTask;
    AppsAdapter adapter;

    /**
     *  Positions of the options in the alert dialog.
     *
     */
    private final int OPEN=0;
    private final int ACTION_BACKUP= 1;
    private final int ACTION_DETAILS=2;

    /**
     * Each listener receives this fragment so it can call back into it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener
            = new ItemLongClickListener(this);

    private View.OnTouchListener touchListener = new MoveTouchListener(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
        // Created in onAttach so that onCreateView can attach an adapter that already exists.
        adapter = new AppsAdapter(getActivity(), apps, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appsbackup_apps_fragment, container, false);
        recyclerView = view.findViewById(R.id.tabGrid);
        progressBar =  view.findViewById(R.id.progressBar);
        emptyView =  view.findViewById(R.id.txt_nodata);
        adContainer = view.findViewById(R.id.adsbannerbackup);
        adContainer.addView(AdsManager.getInstance().getBannerView(getActivity()));

        RecyclerView.LayoutManager layoutManager =
                new GridLayoutManager(getActivity().getApplicationContext(), 4);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        adapter.setOnItemClickListener(itemClickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new load starts only when there is no task yet or the last one has finished. A view
        // recreated during a load does not start a second task.
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new LoadAppsTask();
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                loadTask.execute();
            }
        }
    }

    /**
     * Rebuilds backedUpPackages from scratch on the background thread. Each .apk file is parsed
     * for its package info, and its package is recorded only when the cache database holds an
     * AppInfo for it.
     */
    private void scanBackupDirectory() {
        backedUpPackages.clear();

        File backupDir = new File(BackupActivity.backupDirPath);
        File[] apkFiles = backupDir.listFiles(new ApkFilter());

        // listFiles returns null when the directory is missing or cannot be read.
        if (apkFiles != null
                && apkFiles.length > 0) {
            for (File apkFile : apkFiles) {
                if (apkFile != null && apkFile.isFile()) {
                    PackageInfo info = appContext.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
                    if (info != null) {
                        AppInfo appInfo = AppCacheDbHelper.getInstance(appContext).getAppInfo(info.packageName);
                        if (appInfo != null) {
                            appInfo.setPath(apkFile.getAbsolutePath());
                            backedUpPackages.add(appInfo.getPackageName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches by a case-sensitive suffix, so "x.APK" is not listed.
     */
    private static final class ApkFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(".apk");
        }
    }

    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        private boolean includeSystem = false;
        private boolean INSTALLED = true;

        @Override
        protected Void doInBackground(Void... params) {

            scanBackupDirectory();
            // Replaces the whole list with the query result.
            apps = AppCacheDbHelper.getInstance(getActivity()).queryApps(includeSystem, INSTALLED);

            // Flags are rewritten only when some backup exists. For example, with backups [a.b]
            // and apps a.b and c.d, a.b is flagged true and c.d false.
            if (backedUpPackages.size() > 0) {
                for (AppInfo app : apps) {
                    app.setFlagged(backedUpPackages.contains(app.getPackageName()));
                }
            }

            // Sorted here so that onPostExecute only has to hand the list over on the UI thread.
            sort(apps);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            adapter.setItems(apps);
            progressBar.setVisibility(View.GONE);
            // An empty result shows the no-data view, and no automatic backup is started.
            if (apps.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // For a requested new backup, the app held in AppInfoHolder is backed up as soon
                // as a non-empty list is shown.
                // Its row is the one onApksExtracted flags.
                if (getActivity() != null && ((BackupActivity) getActivity()).isNewBackup) {
                    selectedPosition = adapter.indexOfPackage(AppInfoHolder.getInstance().getAppInfo());
                    startBackup(AppInfoHolder.getInstance().getAppInfo());
                }
            }
        }
    }

    /**
     * Because selected is cleared only on success, an app left over from a failed run is extracted
     * again together with the new one.
     */
    final void startBackup(AppInfo app) {
        selected.add(app);
        ApkExtractTask extractTask = new ApkExtractTask(this, getActivity());
        extractTask.setMessage(app.getAppName());
        extractTask.execute(selected);
    }

    final void showOptionsDialog(final int position, View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        CharSequence[] dialogItems;

        // The order here must match OPEN, ACTION_BACKUP and ACTION_DETAILS, which
        // OptionDialogClickListener maps by index.
        dialogItems = new CharSequence[]{
                getString(R.string.option_open),
                getString(R.string.option_backup),
                getString(R.string.option_details)};

        builder.setItems(dialogItems, new OptionDialogClickListener(this, position, v));
        builder.show();
    }

    /**
     * Does nothing when the context is null or the package has no launch intent.
     */
    public static void launchApp(Context context, String packageName) {
        if(context != null) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    private void sort(List<AppInfo> apps) {
        if (apps.size() > 0) {
            Collections.sort(apps, new InstalledAppNameComparator(this));
        }
    }

    @Override
    public void onApksExtracted(List<AppInfo> extractApks) {
        // On success only the first extracted entry is used for the list, notification and media
        // scan.
        if (extractApks.size() > 0) {
            final List<String> apkPaths = new ArrayList<>();

            ((BackupActivity) getActivity()).hasPendingBackups = true;
            AppInfo apk = extractApks.get(0);
            // Added to the activity's installedApps only if it was not backed up before and is not
            // already in that list, which avoids duplicates.
            if (!backedUpPackages.contains(apk.getPackageName()) && !((BackupActivity) getActivity()).installedApps.contains(apk)) {
                ((BackupActivity) getActivity()).installedApps.add(apk);
            }
            apkPaths.add(extractApks.get(0).getPath());

            // Registers the new APK file with MediaScanner.
            MediaScanner scanner = new MediaScanner(getContext(), new File(extractApks.get(0).getPath()));
            NotificationHelper notificationHelper = new NotificationHelper();
            notificationHelper.showNotification(getActivity(), "appsbackup_key", getString(R.string.backup_success), extractApks.get(0).getAppName() + ".apk", true);
            if (adapter != null) {
                // The row is chosen by selectedPosition, not by looking up the package, so a stale
                // position flags the wrong app.
                AppInfo app = adapter.getItem(selectedPosition);
                app.setFlagged(true);
                backedUpPackages.add(app.getPackageName());
                adapter.notifyItemChanged(selectedPosition);
            }
            selected.clear();
        } else {
            // On failure the indefinite snackbar offers a retry, and selected is kept for it.
            Snackbar.make(recyclerView, getString(R.string.error_in_backup), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.retry), new SelectedAppClickListener(this))
                    .show();
        }
    }

    /**
     * An app without a row (a backup of an app no longer installed) is skipped. Only the
     * changed rows are redrawn.
     */
    public void markAppsUnbacked(List<AppInfo> apksToDelete) {
        for (AppInfo apk : apksToDelete) {
            System.out.println("InstalledAppsFragment.refresh " + apk.getPackageName());
            int position = adapter.indexOfPackage(apk);
            System.out.println("InstalledAppsFragment.refresh " + position);
            if (position < 0) continue;
            AppInfo app = adapter.getItem(position);
            app.setFlagged(false);
            backedUpPackages.remove(app.getPackageName());
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Has no effect before onAttach creates the adapter. It replaces the adapter's items but not
     * this fragment's apps field.
     */
    public void updateAdapter(List<AppInfo> apps) {
        if (adapter != null) {
            adapter.setItems(apps);
            adapter.notifyDataSetChanged();
        }
    }
}
