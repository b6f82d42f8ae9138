/*
 * Opens MainActivity, takes its ToolFragment and checks what each tool tile starts. access() sets
 * the usage-stats app-op mode and the secure setting listing enabled notification listeners. With
 * both granted each tile opens its own screen. Without them, the app lock and notification tiles
 * first open the system settings page, then PermissionActivity after a delay, and only reach their
 * tool once access is reported. tap() returns the launches in the order they were made and leaves
 * out BillingDetailActivity.
 */
package com.galrifen.cleaner.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.MainActivity;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartTest: one sandbox, so one set of stand-in servers
public class ToolFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity main;
    private ToolFragment tools;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tools = (ToolFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ToolFragment).findFirst().get();
    }

    private void access(int usageMode, String listeners) {
        // The mode is set for this app's own uid and package, which is the pair a usage-access
        // check looks up.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), usageMode);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listeners);
    }

    /** Taps the tile (none for 0) and gives what was started since, in order, by class name or action; the premium offer left out. */
    private List<String> tap(int id) {
        // With id 0 nothing is clicked, so the call only collects and clears the launches already
        // recorded.
        if (id != 0) tools.getView().findViewById(id).performClick();
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Robolectric hands back the newest launch first, so inserting at index 0 puts the
            // list back in start order; an implicit intent is named by its action.
            names.add(0, next.getComponent() != null ? next.getComponent().getShortClassName().replaceFirst(".*\\.", "") : next.getAction());
        }
        // remove(Object) drops only the first BillingDetailActivity entry.
        names.remove("BillingDetailActivity");
        return names;
    }

    @Test
    public void eachTileOpensItsTool() {
        // Grants usage access and lists this app's NLService as an enabled notification listener.
        access(AppOpsManager.MODE_ALLOWED, app.getPackageName() + "/com.galrifen.cleaner.noticleaner.NLService");
        // Discards the launches MainActivity made at start-up.
        tap(0);
        Object[][] tiles = {{R.id.internet_blocker_rl, "NetBlockerActivity"}, {R.id.noti_blocker_rl, "JunkNotificationsActivity"},
                {R.id.layoutSleepingApp, "SleepingAppsActivity"}, {R.id.layoutphotocleaner, "DuplicateImageActivity"},
                {R.id.layoutappLock, "AppLockActivity"}, {R.id.cpu_cooler_rl, "CPUCoolerActivity"}, {R.id.layoutbackup, "BackupActivity"}};
        for (Object[] tile : tiles) {
            // Each tile must start exactly one screen, the one paired with it.
            assertEquals(List.of(tile[1]), tap((Integer) tile[0]));
        }
    }

    @Test
    public void appLockAndNotificationTilesAskForAccessFirst() {
        access(AppOpsManager.MODE_DEFAULT, "");
        tap(0);
        // Without usage access the app lock tile opens the system usage-access page instead of the
        // tool.
        assertEquals(List.of(Settings.ACTION_USAGE_ACCESS_SETTINGS), tap(R.id.layoutappLock));
        // PermissionActivity only appears once 1.5 seconds of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("PermissionActivity"), tap(0));
        access(AppOpsManager.MODE_ALLOWED, "");
        // With access now allowed, returning from the usage-access page, even with
        // RESULT_CANCELED, leads to AppLockActivity.
        shadowOf(main).receiveResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), Activity.RESULT_CANCELED, null);
        assertEquals(List.of("AppLockActivity"), tap(0));

        // With no enabled listener the notification tile opens the listener settings page, and
        // PermissionActivity follows half a second later.
        assertEquals(List.of(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), tap(R.id.noti_blocker_rl));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("PermissionActivity"), tap(0));
        // What the notification listener sends once access is given.
        app.sendBroadcast(new Intent("com.galrifen.settings.notification.action").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("NotificationCleanerActivity"), tap(0));
    }
}
