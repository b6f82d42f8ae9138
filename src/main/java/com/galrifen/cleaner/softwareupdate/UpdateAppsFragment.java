/*
 * Shows the apps whose package names were saved as the update list, with icon, label, APK size,
 * install date and version. Each onResume reads that list from AppPreferences and, if it is not
 * empty, starts an UpdateLoadTask that resolves each package through PackageManager off the main
 * thread. When the task finishes it saves back only the packages that resolved, sorts the rows and
 * hands them to the RecyclerView through UpdatableAppAdapter. A progress dialog covers the load,
 * and onResume and onDestroy both cancel an unfinished task.
 */
package com.galrifen.cleaner.softwareupdate;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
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

public class UpdateAppsFragment extends Fragment {

    /**
     * The load started by the latest onResume, kept so a later resume or onDestroy can cancel it.
     */
    private UpdateLoadTask loadTask;

    public RecyclerView listView;
    private List<AppInfo> appItems;
    public UpdatableAppAdapter adapter;
    public TextView noAppsView;
    private ArrayList<String> data;
    private AppPreferences prefs;
    private ArrayList<String> updatePackages;

    private ProgressDialog progress = null;

    private PackageManager packageManager = null;

    /**
     * Set in onCreateView and passed to every UpdatableAppAdapter built here.
     */
    private String value = "";

    public static String formatSize(long size) {
        // Zero and negative sizes return "0" before log10 is taken, since log10 of them is not
        // finite.
        if (size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // Counts whole steps of 1024: for 1536, log10(1536)/log10(1024) ≈ 1.06 truncates to 1,
        // giving 1536/1024 = 1.5 and "1.5 KB"; for 500 it is 0, giving "500 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.systemappsfragment, container, false);

        // packageManager and prefs are set here, before onResume runs, because onResume and the
        // load task both use them.
        packageManager = getContext().getPackageManager();
        prefs = new AppPreferences(getContext());

        value = "AN_FIREBASE_SOFTAWARE_FIX_UPDATE_APPS";
        System.out.println("here is the value " + value);
        LinearLayout adsBanner = (LinearLayout)rootView.findViewById(R.id.adsBannersw);
        adsBanner.addView(AdsManager.getInstance().getBannerView(getActivity()));

        listView = (RecyclerView) rootView.findViewById(R.id.listdownloadedapp);
        noAppsView = (TextView) rootView.findViewById(R.id.noapps);
        updatePackages = new ArrayList<String>();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the background thread, and a cancelled AsyncTask gets
        // onCancelled instead of onPostExecute, so the dialog has to be dismissed here.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        if (progress != null) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds one AppInfo per saved package name in the background, then saves and shows the result
     * on the main thread.
     */
    class UpdateLoadTask extends AsyncTask<Void, Void, Void> {
        // The lists this load started with. A later resume gives the fragment new ones, which a
        // cancelled load that is still running does not fill.
        private final List<AppInfo> taskAppItems = appItems;
        private final ArrayList<String> taskPackages = updatePackages;

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Overwrites the stored update list with only the packages that resolved in
            // doInBackground: 3 saved with 1 no longer installed leaves 2.
            prefs.saveUpdateList(taskPackages);
            Collections.sort(taskAppItems, new AppNameSortComparator(this));
            // The fragment may have been detached while the task ran. The adapter is only bound
            // while it is attached, but the list is still saved and the dialog dismissed either
            // way.
            if (getActivity() != null) {
                if (isAdded()) {
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                    listView.setLayoutManager(mLayoutManager);
                    listView.setItemAnimator(new DefaultItemAnimator());
                        adapter = new UpdatableAppAdapter(getContext(), taskAppItems, value);
                    listView.setAdapter(adapter);
                }
            }
            progress.dismiss();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; the dialog is kept in the fragment
            // field so onResume and onDestroy can dismiss it.
            progress = ProgressDialog.show(getContext(), null, "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // data is the fragment field, which onResume replaces before it starts the next task.
            for (int i = 0; i < data.size(); i++)  {
                AppInfo name = new AppInfo();
                //Get Icon
                Drawable icon = null;
                // Any failure for one package, such as it no longer being installed, skips that
                // package's row, and the loop goes on with the next.
                try {
                    icon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(data.get(i), PackageManager.GET_META_DATA));
                    name.setImage(icon);
                    String apkName = String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(data.get(i), PackageManager.GET_META_DATA)));
                    System.out.println("data is App Name " + apkName);
                    name.setAppName(apkName);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    ApplicationInfo p = packageManager.getApplicationInfo(data.get(i), 0);
                    if (p != null) {
                        // The APK size is the length of the file at publicSourceDir; setPath gets
                        // its formatted text and setCategory the package name.
                        File apk_file = new File(p.publicSourceDir);
                        long size = apk_file.length();
                        System.out.println("Size of APP " + size);
                        name.size = size;
                        name.setPath(formatSize(size));
                        name.setCategory(data.get(i));
                        // Only packages that reach this point are saved back in onPostExecute.
                        taskPackages.add(data.get(i));
                    }
                    //Get Installed Date of the package and format date
                    PackageInfo packageinfo = packageManager.getPackageInfo(data.get(i), 0);
                    if (packageinfo != null) {
                        // name.size, set to the APK size above, is replaced by the first-install
                        // time in milliseconds, which is formatted as dd/MM/yyyy and passed to
                        // setPackageName.
                        name.size = packageinfo.firstInstallTime;
                        name.setPackageName(sdf.format(new Date(name.size)));
                        name.setVersion(packageinfo.versionName);
                    }
                    taskAppItems.add(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // A load still running from an earlier resume is cancelled, with its dialog, as in
        // onDestroy.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            if (progress != null) {
                progress.dismiss();
            }
        }
        // Fresh lists are made before the new task is built, because the task's field initializers
        // capture appItems and updatePackages when it is constructed.
        appItems = new ArrayList<AppInfo>();
        updatePackages = new ArrayList<String>();
        data = prefs.getUpdateList();
        // An empty saved list shows the no-apps text and starts no load.
        if (data.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noAppsView.setVisibility(View.GONE);
            loadTask = new UpdateLoadTask();
            loadTask.execute();
        } else {
            noAppsView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
