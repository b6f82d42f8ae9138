/*
 * Copies the installed APKs of non-system apps into a backup folder on a background thread and
 * reports the copied apps to a callback. execute takes a list of AppInfo. onPreExecute shows a
 * non-cancelable ProgressDialog, and doInBackground runs extractApk for each app, collecting
 * successes in backupApps. onPostExecute dismisses the dialog and hands that list to
 * ExtractCallback. mode sets the dialog's progress style, and the per-app progress steps run only
 * when it equals 2. setMessage has to be called before execute for its text to appear in the
 * starting message.
 */
package weltabex.appsbackup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.galrifen.cleaner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApkExtractTask extends AsyncTask<List, String, Boolean> {
    /**
     * Apps whose APK was copied. extractApk appends to it, doInBackground returns true when it is
     * non-empty, and onPostExecute passes this same list to the callback.
     */
    private List<AppInfo> backupApps = new ArrayList();
    private ExtractCallback mCallback;
    private Context mContext;
    private ProgressDialog dialog;
    private int mode = 0;
    private String message = "";

    public ApkExtractTask(ExtractCallback callback, Context context) {
        this.mCallback = callback;
        this.mContext = context;
    }



    /**
     * Looks the package up, and silently skips it if it is missing or flagged FLAG_SYSTEM.
     * Otherwise it copies the file at publicSourceDir to <backupDir>/<name>_V<version>.apk, so
     * "Notes" at version 2.1 becomes Notes_V2.1.apk. The AppInfo then gets the new path and joins
     * backupApps. An IOException is printed and the app is left out.
     */
    private void extractApk(AppInfo app) {
        System.out.println("<<<checking ExtractAPK.extractApkOld1 " + app.getPackageName());

        PackageInfo packageInfo = null;
        try {
            packageInfo = this.mContext.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null
                && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            File originalPath = new File(packageInfo.applicationInfo.publicSourceDir);

            try {
                String appName = app.getAppName();
                File backupDir;
                // Without mounted external storage the copy goes to the app's cache folder instead
                // of backupDirPath.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    backupDir = new File(BackupActivity.backupDirPath);
                } else {
                    backupDir = this.mContext.getCacheDir();
                }

                // If the folder neither exists nor can be created, the app is skipped with no
                // message.
                if (backupDir.exists() || backupDir.mkdirs()) {
                    System.out.println("<<<checking ExtractAPK.extractApkOld " + appName + " - " + appName.contains("/"));
                    // Replace all invalid filename char by space
                    if (appName.contains("/")) {
                        appName = appName.replace('/', ' ');
                    }
                    File backupFile = new File(backupDir.getPath() + "/" + appName + "_V" + app.getAppVersion() + ".apk");
                    // createNewFile returns false when the file already exists, so the exists
                    // check below lets a backup with the same name be overwritten.
                    boolean fileCreated = backupFile.createNewFile();

                    if (fileCreated || backupFile.exists()) {

                        InputStream in = new FileInputStream(originalPath);
                        try {
                            OutputStream out = new FileOutputStream(backupFile);
                            try {
                                // Copies in 1 KB chunks. The nested finally blocks close the
                                // output and then the input even when a read or write fails.
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                        // The path is set only after the full copy, so the callback sees the
                        // backup's location rather than the installed APK's.
                        app.setPath(backupFile.getAbsolutePath());
                        backupApps.add(app);
                    } else {
                        System.out.println("<<<checking ExtractAPK.extractApkOld unable to create file");
                    }
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

        }

    }

    /**
     * Takes the list from params[0]. An exception that escapes extractApk ends the loop but keeps
     * the apps already copied, and the result is true when at least one copy succeeded.
     */
    protected Boolean doInBackground(List... params) {
        try {
            List<AppInfo> appInfos = params[0];
            if (this.mode == 2) {
                this.dialog.setMax(appInfos.size());
            }
            for (AppInfo appInfo : appInfos) {
                if (this.mode == 2) {
                    this.publishProgress("1", appInfo.getAppName());
                }
                System.out.println("<<<checking ExtractAPK.makeApk " + appInfo.getPath());
                this.extractApk(appInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.backupApps.size() > 0;
    }

    protected void onProgressUpdate(String... params) {
        // params[0] is the step count, "1" per app, and params[1] is the app name to show.
        this.dialog.incrementProgressBy(Integer.parseInt(params[0]));
        this.dialog.setMessage(params[1]);
    }

    protected void onPreExecute() {

        this.dialog = new ProgressDialog(this.mContext);
        this.dialog.setProgressStyle(mode);

        if (this.mode == 2) {
            this.dialog.setTitle(this.mContext.getString(R.string.gen_apk));
        }
        this.dialog.setCancelable(false);
        this.dialog.setMessage(String.format(Locale.getDefault(), this.mContext.getString(R.string.backing_up), this.message));
        this.dialog.show();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    protected void onPostExecute(Boolean value) {
        this.dialog.dismiss();
        // Runs on the main thread even when nothing was copied, in which case the list is empty.
        this.mCallback.onApksExtracted(this.backupApps);
    }

    public interface ExtractCallback {
        void onApksExtracted(List<AppInfo> apps);
    }
}
