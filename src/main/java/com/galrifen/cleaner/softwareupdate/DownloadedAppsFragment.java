/*
 * Lists the user-installed apps with icon, label, APK date, size and version. onCreateView makes
 * an empty list and starts AppScanTask: onPreExecute shows a progress dialog, doInBackground fills
 * the list off the UI thread, and onPostExecute sorts it, wraps it in an UpdatableAppAdapter and
 * attaches that adapter to the RecyclerView. The adapter holds this same list object, so its
 * filtering edits this fragment's list too. onDestroyView cancels the task, so onPostExecute never
 * touches a destroyed view.
 */
package com.galrifen.cleaner.softwareupdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cyvabex.AdsManager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AppInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DownloadedAppsFragment extends Fragment {
    private List<AppInfo> appList;
    public UpdatableAppAdapter adapter;
    private Context context;
    public TextView emptyView;
    private PackageManager packageManager;
    public RecyclerView listView;
    private String value = "";
    private AppScanTask scanTask;

    /**
     * Turns a byte count into text with 1024-based units. The exponent is the floor of log base
     * 1024 of the size: 1536 gives 1, then 1536 / 1024 = 1.5, so the result is "1.5 KB". A size of
     * zero or less returns "0" with no unit.
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024.0d));
        // The pattern keeps at most one decimal and groups thousands, so 3145728 bytes prints "3
        // MB".
        return new DecimalFormat("#,##0.#").format(((double) size) / Math.pow(1024.0d, (double) digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.downloadedappsfragment, container, false);
        this.listView = (RecyclerView) rootView.findViewById(R.id.listdownloadedapp);
        this.packageManager = getActivity().getPackageManager();
        // container must be non-null here, since its context is the one the dialog and adapter
        // use.
        this.context = container.getContext();
        ((LinearLayout) rootView.findViewById(R.id.adsBannersw1)).addView(AdsManager.getInstance().getBannerView(getActivity()));
        this.emptyView = (TextView) rootView.findViewById(R.id.noapps);
        // Passed to the adapter as its type. It matches neither of the adapter's update types, so
        // rows get the check-now label.
        this.value = "AN_FIREBASE_SOFTAWARE_DOWNLOADED_APPS";
        System.out.println("here is the value " + this.value);
        // A new list for each scan, made before the scan starts, which adds to and sorts it.
        this.appList = new ArrayList<>();
        this.scanTask = new AppScanTask();
        this.scanTask.execute(new Void[0]);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // cancel(false) does not interrupt the background thread, but it stops onPostExecute from
        // running, so the dialog is closed here instead. Nulling the field makes a repeat call
        // skip this block.
        if (this.scanTask != null) {
            this.scanTask.cancel(false);
            if (this.scanTask.progress != null) {
                this.scanTask.progress.dismiss();
            }
            this.scanTask = null;
        }
        super.onDestroyView();
    }

    /**
     * Reads and writes the fragment's fields directly; all three type parameters are Void.
     */
    class AppScanTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress = null;

        private AppScanTask() {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            System.out.println("checking onPost 01");
            // Sorts the scanned list by label, ignoring case.
            Collections.sort(DownloadedAppsFragment.this.appList, new DownloadedAppNameComparator(this));
            System.out.println("checking onPost 02");
            // Runs on the UI thread after the scan, so the list is complete before the adapter
            // copies it into its full-list snapshot.
            DownloadedAppsFragment.this.listView.setLayoutManager(new LinearLayoutManager(DownloadedAppsFragment.this.getContext()));
            DownloadedAppsFragment downloadedAppsFragment = DownloadedAppsFragment.this;
            downloadedAppsFragment.adapter = new UpdatableAppAdapter(downloadedAppsFragment.context, DownloadedAppsFragment.this.appList, DownloadedAppsFragment.this.value);
            System.out.println("checking onPost 03");
            DownloadedAppsFragment.this.listView.setAdapter(DownloadedAppsFragment.this.adapter);
            // Dismissed here, after the adapter is set, or when the view is destroyed.
            // onCancelled leaves the dialog alone.
            this.progress.dismiss();
            System.out.println("checking onPost 04");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            this.progress = ProgressDialog.show(DownloadedAppsFragment.this.context, null, "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<ApplicationInfo> packages = DownloadedAppsFragment.this.packageManager.getInstalledApplications(0);
            System.out.println("Size of List " + DownloadedAppsFragment.this.appList.size());
            // The loop does not check isCancelled, so a cancelled scan still walks every package.
            for (ApplicationInfo packageInfo : packages) {
                // Keeps only apps that have neither FLAG_UPDATED_SYSTEM_APP (128) nor FLAG_SYSTEM
                // (1) set.
                if ((packageInfo.flags & 128) == 0 && (packageInfo.flags & 1) == 0) {
                    AppInfo appInfo = new AppInfo();
                    // Any lookup that throws NameNotFoundException skips this app, because the add
                    // is the last step in the try.
                    try {
                        appInfo.setImage(DownloadedAppsFragment.this.packageManager.getApplicationIcon(packageInfo.packageName));
                        appInfo.setAppName(DownloadedAppsFragment.this.packageManager.getApplicationLabel(packageInfo));
                        ApplicationInfo applicationInfo = DownloadedAppsFragment.this.packageManager.getApplicationInfo(packageInfo.packageName, 0);
                        System.out.println("date is application " + packageInfo.packageName);
                        System.out.println("date is package name " + applicationInfo);
                        System.out.println("date string directory " + applicationInfo.sourceDir);
                        // The date is the APK file's last-modified time. It is stored as
                        // dd/MM/yyyy text in the packageName field, which the adapter shows in its
                        // date column.
                        long lastModified = new File(applicationInfo.sourceDir).lastModified();
                        System.out.println("date and time " + lastModified);
                        appInfo.setPackageName(new SimpleDateFormat("dd/MM/yyyy").format(new Date(lastModified)));
                        ApplicationInfo applicationInfo2 = DownloadedAppsFragment.this.packageManager.getApplicationInfo(packageInfo.packageName, 0);
                        // The size counts only the public APK file. The raw count goes in size,
                        // and the formatted text goes in the path field, which the adapter shows
                        // as the size.
                        long size = new File(applicationInfo2.publicSourceDir).length();
                        System.out.println("Size of APP " + size);
                        appInfo.size = size;
                        appInfo.setPath(DownloadedAppsFragment.formatSize(size));
                        // The real package name goes into the category field, where the click
                        // listeners read it.
                        appInfo.setCategory(packageInfo.packageName);
                        System.out.println("package name is here " + packageInfo.packageName);
                        PackageInfo pInfo = DownloadedAppsFragment.this.packageManager.getPackageInfo(packageInfo.packageName, 0);
                        String version = pInfo.versionName;
                        System.out.println("this is version name " + version);
                        appInfo.setVersion(version);
                        DownloadedAppsFragment.this.appList.add(appInfo);
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return null;
        }
    }
}
