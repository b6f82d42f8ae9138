package weltabex.appsbackup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.cleaner.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Apps backup: a tab of installed apps (from the app cache, with a badge on those already backed
 * up) and a tab of the backed-up APKs. The search filters both tabs. Started with the extra
 * "new_backup", it backs up the app in AppInfoHolder once the installed list is shown.
 */
public class BackupActivity extends AppCompatActivity {
    /**
     * The APK copies go to AppsBackup in the app's external files folder.
     */
    public static String backupDirPath;

    boolean isNewBackup;
    /**
     * Set when a backup or a delete happened on one tab; the other tab takes the change
     * (installedApps or restoreApps) when it is shown.
     */
    boolean hasPendingBackups;
    boolean hasPendingRestores;
    List<AppInfo> installedApps = new ArrayList<>();
    List<AppInfo> restoreApps = new ArrayList<>();
    BackupPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        backupDirPath = getExternalFilesDir("AppsBackup").getAbsolutePath();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appsbackup_activity);
        isNewBackup = getIntent().getBooleanExtra("new_backup", false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.appsbackup_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adapter = new BackupPagerAdapter(getSupportFragmentManager(),
                new CharSequence[]{getString(R.string.appsbackup_tab_installed), getString(R.string.appsbackup_tab_backups)});
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.appsbackup_menu, menu);
        ((SearchView) menu.findItem(R.id.search).getActionView()).setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows, on both tabs, only the apps whose name contains the text, ignoring case.
     */
    void filterApps(String text) {
        InstalledAppsFragment installed = (InstalledAppsFragment) adapter.getItem(0);
        BackupAppsFragment backups = (BackupAppsFragment) adapter.getItem(1);
        installed.updateAdapter(matching(installed.apps, text));
        backups.updateApps(matching(backups.apps, text));
    }

    private List<AppInfo> matching(List<AppInfo> apps, String text) {
        String query = text.toLowerCase(Locale.getDefault());
        List<AppInfo> found = new ArrayList<>();
        for (AppInfo app : apps) {
            if (app.getAppName().toLowerCase(Locale.getDefault()).contains(query)) {
                found.add(app);
            }
        }
        return found;
    }

    /**
     * Sends the APK files to an app the user picks.
     */
    void shareFiles(List<String> paths, String subject) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(AppUtils.fileUri(this, path));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("application/vnd.android.package-archive");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.option_share_apk)));
    }
}
