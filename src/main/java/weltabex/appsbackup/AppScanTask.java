/*
 * Fills the app cache database in the background with each installed package that has a launch
 * intent. doInBackground scans only while the fetch-info preference is unset, and
 * scanInstalledApps sets it after the loop, so the scan runs once. The no-argument execute() picks
 * the thread-pool executor on API 11 and above.
 */
package weltabex.appsbackup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import java.util.List;

public class AppScanTask extends AsyncTask<Void, Void, Void> {
    private Context mContext;

    public AppScanTask(Context context) {
        mContext = context;
    }

    private void scanInstalledApps() {
        AppCacheDbHelper dbHelper = AppCacheDbHelper.getInstance(mContext);
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo app : apps) {
            try {
                // Packages without a launcher entry are skipped. An exception on one package is
                // printed and the loop goes on.
                if (pm.getLaunchIntentForPackage(app.packageName) != null) {
                    dbHelper.cacheApp(app);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Set even when some packages failed, so later runs skip the whole scan.
        AppPreference.getInstance(mContext).setFetchInfoEnabled(true);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    public void execute() {
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute(new Void[0]);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!AppPreference.getInstance(mContext).isFetchInfoEnabled()) {
            scanInstalledApps();
        }
        return null;
    }
}
