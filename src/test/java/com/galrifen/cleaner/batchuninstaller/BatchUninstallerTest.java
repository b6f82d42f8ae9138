/*
 * Installs four fake packages in ShadowPackageManager, each with a 2048-byte APK in a temporary
 * folder and a launcher activity; one is flagged as a system app. The test opens BatchUninstaller
 * from the home card, waits for the background load by watching for the adapter to be replaced,
 * and lays out the RecyclerView so its rows exist as child views. It then checks the ordering, the
 * sizes and the button state, and walks through the uninstall prompts one at a time.
 */
package com.galrifen.cleaner.batchuninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.home.BatchUninstallFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BatchUninstallerTest {
    @Rule
    public TemporaryFolder apks = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowPackageManager pm;

    private void install(String pkg, String label, int flags) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Flags 0 make a user app; the FLAG_SYSTEM package is expected to be left out of the count
        // and the list.
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        File apk = apks.newFile(pkg + ".apk");
        // The 2048-byte file is what produces "2.0 KB" (2048 / 1024) on the first row.
        Files.write(apk.toPath(), new byte[2048]);
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        pm.installPackage(info);
        // A MAIN/LAUNCHER filter makes each package show up as a launchable app.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Before
    public void installApps() throws Exception {
        pm = shadowOf(app.getPackageManager());
        install("com.example.zebra", "Zebra", 0);
        install("com.example.alpha", "alpha", 0);
        install("com.example.maps", "Maps", 0);
        install("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
    }

    private BatchUninstaller waitForList(BatchUninstaller screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.batch_list);
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Waits until the adapter object differs from the one set before the load, for at most
        // 1000 × 20 ms = 20 s; on timeout it carries on without failing.
        for (int i = 0; i < 1000 && list.getAdapter() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // RecyclerView creates child views only during layout. A fixed 480 × 2000 size gives room
        // for all the rows, so getChildAt(row) matches adapter position row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return screen;
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.batch_item_name)).getText().toString();
    }

    private static int colour(Button button) {
        // The button's background is a GradientDrawable, and its colour is read from the default
        // of its ColorStateList.
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void homeCardOpensTheListWhichUninstallsTheCheckedAppsInTurn() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        View card = new BatchUninstallFragment().createView(home, LayoutInflater.from(home), null, null);
        // The card counts three apps, leaving out the system package.
        assertEquals("3 Apps", ((TextView) card.findViewById(R.id.total_apps)).getText().toString());
        card.findViewById(R.id.uninstall_button).performClick();
        ActivityController<BatchUninstaller> opened = Robolectric.buildActivity(BatchUninstaller.class, shadowOf(home).getNextStartedActivity()).create();
        Button button = opened.get().findViewById(R.id.batch_uninstall_button);
        // The button says what it does before the list has loaded.
        assertEquals("Uninstall (0)", button.getText().toString());
        BatchUninstaller screen = waitForList(opened.start().resume().visible().get());
        RecyclerView list = screen.findViewById(R.id.batch_list);
        // User apps only, by name.
        assertEquals(3, list.getAdapter().getItemCount());
        // The order is case-insensitive: by plain code point, 'M' (77) and 'Z' (90) would sort
        // before 'a' (97).
        assertEquals("alpha", name(list, 0));
        assertEquals("Maps", name(list, 1));
        assertEquals("Zebra", name(list, 2));
        assertEquals("2.0 KB", ((TextView) list.getChildAt(0).findViewById(R.id.batch_item_size)).getText().toString());
        assertFalse(button.isEnabled());
        assertEquals("Uninstall (0)", button.getText().toString());
        // The button is grey while nothing is checked and red once something is.
        assertEquals(0xFF757575, colour(button));

        // Rows 0, 2, 1, 1: row 1 is toggled twice and ends unchecked, leaving alpha and Zebra
        // checked and the label "Uninstall (2)".
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        list.getChildAt(1).performClick();
        list.getChildAt(1).performClick();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.batch_item_check)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.batch_item_check)).isChecked());
        assertTrue(button.isEnabled());
        assertEquals("Uninstall (2)", button.getText().toString());
        assertEquals(0xFFE53935, colour(button));

        button.performClick();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult prompt = shadow.getNextStartedActivityForResult();
        // Prompts come one at a time in list order, each an ACTION_DELETE with a package: URI.
        assertEquals(Intent.ACTION_DELETE, prompt.intent.getAction());
        assertEquals("package:com.example.alpha", prompt.intent.getDataString());
        // The prompt does not remove anything from the shadow, so the test deletes the package
        // itself before reporting RESULT_OK.
        pm.deletePackage("com.example.alpha");
        shadow.receiveResult(prompt.intent, Activity.RESULT_OK, null);
        // The user cancels the second prompt: Zebra stays.
        prompt = shadow.getNextStartedActivityForResult();
        assertEquals("package:com.example.zebra", prompt.intent.getDataString());
        shadow.receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        // After the last prompt the list reloads: alpha is gone, the cancelled Zebra remains and
        // the selection is cleared.
        waitForList(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Maps", name(list, 0));
        assertEquals("Zebra", name(list, 1));
        assertEquals("Uninstall (0)", button.getText().toString());
    }
}
