/*
 * onCreateView inflates the page, adds the ad banner and starts SystemAppsTask. The task reads the
 * packages, builds one row per system app and sorts them in the background. onPostExecute then
 * creates the adapter on the main thread. adapter and emptyView are public because
 * AppTabsPagerAdapter filters through them and shows the empty view when nothing matches.
 */
package com.galrifen.cleaner.softwareupdate;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Lists the preinstalled (system) apps, sorted by name. Rows use the same fields as the other
 * pages: size text in path, install date in packageName and the real package name in category.
 */
public class SystemAppsFragment extends Fragment {
    /**
     * Null until the task finishes; AppTabsPagerAdapter skips filtering while it is null.
     */
    public UpdatableAppAdapter adapter;
    public TextView emptyView;
    private RecyclerView listView;
    private PackageManager packageManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.systemappsfragment, container, false);
        // Taken here on the main thread and then used by the background task.
        packageManager = getActivity().getPackageManager();
        ((LinearLayout) rootView.findViewById(R.id.adsBannersw)).addView(AdsManager.getInstance().getBannerView(getActivity()));
        listView = (RecyclerView) rootView.findViewById(R.id.listdownloadedapp);
        emptyView = (TextView) rootView.findViewById(R.id.noapps);
        new SystemAppsTask().execute();
        return rootView;
    }

    class SystemAppsTask extends AsyncTask<Void, Void, List<AppInfo>> {
        @Override
        protected List<AppInfo> doInBackground(Void... params) {
            List<AppInfo> apps = new ArrayList<>();
            // Made once per task and used only on the task's background thread.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
                // Updated system apps keep FLAG_SYSTEM alongside FLAG_UPDATED_SYSTEM_APP, so they
                // are listed too.
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    continue;
                }
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(app.packageName, 0);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setImage(packageManager.getApplicationIcon(app));
                    appInfo.setAppName(packageManager.getApplicationLabel(app));
                    // size keeps the raw byte count, while path holds the same size as text.
                    appInfo.size = new File(app.publicSourceDir).length();
                    appInfo.setPath(DownloadedAppsFragment.formatSize(appInfo.size));
                    appInfo.setPackageName(format.format(new Date(packageInfo.firstInstallTime)));
                    appInfo.setCategory(app.packageName);
                    appInfo.setVersion(packageInfo.versionName);
                    apps.add(appInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Compared case-insensitively on the label text; labels are CharSequence, so toString
            // is needed.
            Collections.sort(apps, (a, b) -> a.getAppName().toString().compareToIgnoreCase(b.getAppName().toString()));
            return apps;
        }

        @Override
        protected void onPostExecute(List<AppInfo> apps) {
            // The fragment may have been detached while the task ran, and getContext would then be
            // null.
            if (!isAdded()) {
                return;
            }
            // Shown when no system app row was built, for instance if every lookup failed.
            emptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new UpdatableAppAdapter(getContext(), apps, "AN_FIREBASE_SOFTAWARE_SYSTEM_APPS");
            listView.setAdapter(adapter);
        }
    }
}
