/*
 * Fills the details screen from the AppInfo in AppInfoHolder, so the holder must be set before
 * this activity starts. Size and install date are formatted by FileUtils. The permissions, stored
 * joined with '#', are shown one per line.
 */
package weltabex.appsbackup;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;

/**
 * Details of the app in AppInfoHolder (set by TransitionHelper): icon, name, package, version
 * code, size, install date, file and requested permissions.
 */
public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appsbackup_details);
        // Read once at creation, so a later setAppInfo does not change this screen.
        AppInfo app = AppInfoHolder.getInstance().getAppInfo();
        findViewById(R.id.tv_back).setOnClickListener(new BackClickListener(this));
        ((ImageView) findViewById(R.id.appicon)).setImageBitmap(app.getAppIconBitmap());
        ((TextView) findViewById(R.id.appName)).setText(app.getAppName());
        ((TextView) findViewById(R.id.txt_text)).setText(getString(R.string.appsbackup_details, app.getPackageName(),
                app.getAppVersion(), FileUtils.formatSize(app.getSize()), FileUtils.formatDate(app.getInstalledDate()), app.getPath()));
        ((TextView) findViewById(R.id.permission_title)).setText(app.getPermissions().toString().replace('#', '\n'));
    }
}
