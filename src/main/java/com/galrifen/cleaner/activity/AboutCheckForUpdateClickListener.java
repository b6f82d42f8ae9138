/*
 * Each click starts an AsyncTask. Its background step reads the installed versionName and fetches
 * the store page with Jsoup, then takes the text of the element just after the div whose own text
 * holds "Current Version". Any exception yields the failure string. onPostExecute shows the chosen
 * message on the main thread.
 */
package com.galrifen.cleaner.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.galrifen.cleaner.R;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Compares the installed versionName with the "Current Version" entry of this app's store page
 * (read as UpdateNotification does) and tells the user the outcome in a toast.
 */
class AboutCheckForUpdateClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutCheckForUpdateClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new task is created for each click, since an AsyncTask can run only once.
        new StoreVersionTask().execute();
    }

    private class StoreVersionTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                String installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                Connection connection = Jsoup.connect("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                // Milliseconds, so 30 seconds.
                connection.timeout(30000);
                connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");
                // next() is the following sibling of the matched div, which holds the version
                // text.
                String storeVersion = connection.get().select("div:containsOwn(Current Version)").next().text();
                // An empty text means the page holds no version entry.
                if (storeVersion.isEmpty()) {
                    return activity.getString(R.string.update_check_failed);
                }
                // The comparison is exact text, so "1.2" against "1.2.0" counts as an update
                // available.
                return installed.equals(storeVersion)
                        ? activity.getString(R.string.update_latest, installed)
                        : activity.getString(R.string.update_available, storeVersion);
            } catch (Exception e) {
                return activity.getString(R.string.update_check_failed);
            }
        }

        @Override
        protected void onPostExecute(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
