/*
 * Lists the apps named in the stored "varies" package list. Each onResume stops any earlier load,
 * then either shows the empty view or starts LoadAppsTask. That task resolves each package through
 * PackageManager in the background, then on the main thread saves back the packages that resolved,
 * sorts the rows by name and binds them to UpdatableAppAdapter. A progress dialog covers the load,
 * and a banner view from AdsManager is added when the view is created.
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

public class TentativeAppsFragment extends Fragment
{
    public RecyclerView listView;
    public TextView emptyView;
    /**
     * Collects the packages that resolved during a load; replaced on each resume and handed to
     * that resume's task.
     */
    private ArrayList<String> installedPackages;
    private  ArrayList<String> data;
    public UpdatableAppAdapter adapter;
    private List<AppInfo> appInfos;
    private AppPreferences prefs;
    private ProgressDialog progress = null;
    private PackageManager packageManager = null;
    private LoadAppsTask loadTask;
    /**
     * Analytics event key passed to the adapter for its rows.
     */
    private String value = "";


    /**
     * Picks the 1024-power group from the base-1024 logarithm and keeps at most one decimal: 1536
     * gives a log near 1.06, so group 1, and 1536/1024 prints "1.5 KB", while 500 prints "500 B".
     * The units cover groups 0 to 4, so input must stay below 1024^5 bytes.
     */
    public static String formatSize(long size)
    {
        // Zero and negative sizes return "0" before log10 is reached.
        if (size <= 0)
        {
            return "0";
        }

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int)(Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public View onCreateView (LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.systemappsfragment, container, false);
        packageManager =getContext().getPackageManager();
        prefs = new AppPreferences(getContext());
        value = "AN_FIREBASE_SOFTAWARE_TENTATIVE_APPS";
        System.out.println("here is the value "+value);

        LinearLayout adsview = (LinearLayout) view.findViewById(R.id.adsBannersw);
        AdsManager n = AdsManager.getInstance();
        adsview.addView(n.getBannerView(getActivity()));

        listView = (RecyclerView) view.findViewById(R.id.listdownloadedapp);
        emptyView = (TextView) view.findViewById(R.id.noapps);
        installedPackages = new ArrayList<>();
        return view;
    }

    @Override
    public void onDestroy() {
        // An unfinished load is cancelled and its dialog dismissed, so neither outlives the
        // fragment.
        if(loadTask!=null && loadTask.getStatus()!=AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
        if(progress!=null)
            progress.dismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load left over from an earlier resume is cancelled before new lists are made, so its
        // rows are not bound once the new load starts.
        if(loadTask!=null && loadTask.getStatus()!=AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            if(progress!=null)
                progress.dismiss();
        }
        // Fresh lists on each resume, so a reload does not append to the previous pass's entries.
        appInfos = new ArrayList<>();
        installedPackages = new ArrayList<>();

        // Also read by doInBackground, which walks this list by index.
        data=prefs.getVariesList();
        if(data.size()>0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            loadTask = new LoadAppsTask();
            loadTask.execute();
        }
        else
            {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
    }

    class LoadAppsTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Field initialisers capture the lists that exist when the task is built, so the task
         * keeps writing to its own lists even if a later resume replaces the fragment's fields.
         */
        private final List<AppInfo> taskAppInfos = appInfos;
        private final ArrayList<String> taskPackages = installedPackages;
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Stores only the packages that resolved, so names that failed lookup drop out of the
            // saved list.
            prefs.saveVariesList(taskPackages);
            Collections.sort(taskAppInfos, new TentativeAppNameComparator(LoadAppsTask.this));
            // The view setup runs only while the fragment is attached, but the save and the sort
            // above run either way.
            if(getActivity()!=null && isAdded()) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                listView.setLayoutManager(mLayoutManager);
                listView.setItemAnimator(new DefaultItemAnimator());
                adapter = new UpdatableAppAdapter(getContext(), taskAppInfos,value);
                listView.setAdapter(adapter);
            }
            progress.dismiss();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute()
        {
            // Shown on the main thread before the background loop and kept in a field so onResume
            // and onDestroy can dismiss it.
            progress = ProgressDialog.show(getContext(),null, "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // An exception for any package, such as NameNotFoundException for one no longer
            // installed, skips only that package, which is then neither listed nor saved again.
            for (int i = 0; i < data.size(); i++)
            {
                try {
                    AppInfo tenativeApp = new AppInfo();
                    ApplicationInfo dataIcon4 = packageManager.getApplicationInfo(data.get(i), PackageManager.GET_META_DATA);
                    Drawable icon4 = packageManager.getApplicationIcon(dataIcon4);
                    tenativeApp.setImage(icon4);
                    ApplicationInfo dataname = packageManager.getApplicationInfo(data.get(i), PackageManager.GET_META_DATA);
                    String title = String.valueOf(packageManager.getApplicationLabel(dataname));
                    System.out.println("data is App Name " + title);
                    tenativeApp.setAppName(title);
                    SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy");
                    ApplicationInfo packageDetails = packageManager.getApplicationInfo(data.get(i), 0);
                    if(packageDetails!=null)
                    {
                        // Size is the byte length of the base APK at publicSourceDir; the
                        // formatted text goes into the path field and the package name into the
                        // category field.
                        File temp = new File(packageDetails.publicSourceDir);
                        long appSize = temp.length();
                        System.out.println("Size of APP "+appSize);
                        tenativeApp.size = appSize;
                        tenativeApp.setPath(formatSize(appSize));
                        tenativeApp.setCategory(data.get(i));
                        taskPackages.add(data.get(i));
                        System.out.println("package name is here "+data.get(i));

                    }
                    PackageInfo packageInfo = packageManager.getPackageInfo(data.get(i), 0);
                    if(packageInfo!=null)
                    {
                        // size is overwritten with the first-install time in epoch milliseconds
                        // after its byte count was formatted above; that time, formatted as
                        // dd/MM/yyyy, goes into the package-name field.
                        tenativeApp.size = packageInfo.firstInstallTime;
                        tenativeApp.setPackageName(formatter2.format(new Date(tenativeApp.size)));
                        String versionName = packageInfo.versionName;
                        System.out.println("this is version name "+versionName);
                        tenativeApp.setVersion(versionName);
                    }
                    taskAppInfos.add(tenativeApp);

                }
                catch (Exception e)
                {e.printStackTrace();}
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

}
