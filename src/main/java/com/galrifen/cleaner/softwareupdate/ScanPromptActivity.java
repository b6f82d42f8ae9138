package com.galrifen.cleaner.softwareupdate;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.store.request.EncryptedRequest;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.softwareupdate.server.network.UpdateChecker;

import org.jsoup.Jsoup;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Finds the latest version of each user app. The app-store page is read first; apps whose page
 * says "Varies with device" are then asked of the update server, with their installed versions
 * at the same indexes. The updatable and varies lists are saved and the screen closes.
 */
public class ScanPromptActivity extends AppCompatActivity {
    AppPreferences prefs;
    private TextView statusView;
    private ArrayList<String> updatableList = new ArrayList<>();
    private ArrayList<String> varies = new ArrayList<>();
    private ArrayList<String> installedVersions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.softwareupdate_scanprompt);
        statusView = (TextView) findViewById(R.id.txt_message);
        prefs = new AppPreferences(this);
        new ScanTask().execute();
    }

    /**
     * Leaving before the scan ends is remembered, so SoftwareUpdateActivity can close too.
     */
    @Override
    public void onBackPressed() {
        prefs.setBackPress(true);
        super.onBackPressed();
    }

    /**
     * The store page gives the version in the element after the one whose own text is "Current
     * Version"; an empty text means the page names none.
     */
    private String readStoreVersion(String packageName) throws IOException {
        return Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName)
                .timeout(30000)
                .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                .referrer("http://www.google.com")
                .get().select("div:containsOwn(Current Version)").next().text();
    }

    class ScanTask extends AsyncTask<Void, String, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            PackageManager pm = getPackageManager();
            for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                // Only user-installed apps: neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP.
                if ((app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                    continue;
                }
                try {
                    String installed = String.valueOf(pm.getPackageInfo(app.packageName, 0).versionName);
                    publishProgress(pm.getApplicationLabel(app).toString());
                    String latest = readStoreVersion(app.packageName);
                    if (latest.equalsIgnoreCase("Varies with device")) {
                        varies.add(app.packageName);
                        installedVersions.add(installed);
                    } else if (!latest.isEmpty() && !latest.equals(installed)) {
                        updatableList.add(app.packageName);
                    }
                } catch (Exception e) {
                    // An app that is gone or whose page can't be read is left out.
                    System.out.println("ScanPromptActivity.ScanTask " + app.packageName + " " + e);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... names) {
            statusView.setText(names[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            if (varies.isEmpty()) {
                prefs.saveUpdateList(updatableList);
                prefs.saveVariesList(varies);
                prefs.setScanPrompt(true);
                finish();
                return;
            }
            // ScanCallback saves the lists and closes this screen once the server answers.
            UpdateChecker checker = new UpdateChecker(ScanPromptActivity.this, new ScanCallback(varies, installedVersions, updatableList, ScanPromptActivity.this), 1);
            checker.setPackages(varies);
            checker.startCheck(new EncryptedRequest(), false);
        }
    }
}
