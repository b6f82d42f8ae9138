/*
 * Covers the screen that controls the cleaner. Each app's switch decides whether that app's
 * notifications are cleaned. The master switch stops and restarts cleaning. Without listener
 * access, a dialog offers the settings screen or closes. setUp connects a listener service through
 * JunkNotificationsActivityTest.connect with "com.example.shop". Each scenario then reads the
 * result in three places: NotificationDatabase, the service's active notifications and status
 * notification 9090.
 */
package com.galrifen.cleaner.noticleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.permissionpromp.PermissionActivity;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// The start's sandbox: StubServers serves the routes of the sandbox that started it first.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationCleanerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow lets the tests check whether status notification 9090 is posted or cancelled.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private NLService service;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // The service is kept so the tests can post notifications to it and count what stays
        // active.
        service = JunkNotificationsActivityTest.connect("com.example.shop");
    }

    /** Opened as NotificationSettingReceiver opens it; the apps load on a thread. */
    private NotificationCleanerActivity open() throws InterruptedException {
        // Each call builds a fresh activity, so a second call shows the switch states as they were
        // stored, not as the last screen held them.
        NotificationCleanerActivity screen = Robolectric.buildActivity(NotificationCleanerActivity.class,
                new Intent(app, NotificationCleanerActivity.class)).setup().get();
        // The app list fills on another thread. The loop polls up to 100 times with a 20 ms sleep,
        // about 2 s in all. Each sleep lets the loader run, and each idle delivers its result on
        // the main thread. If the list is still empty, the screen is returned anyway.
        for (int i = 0; i < 100 && screen.appList.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    private SwitchCompat appSwitch(NotificationCleanerActivity screen, String pkg) {
        RecyclerView list = screen.findViewById(R.id.noticlean_app_list);
        for (int i = 0; i < screen.appList.size(); i++) {
            if (screen.appList.get(i).getPackageName().equals(pkg)) {
                // The row is found by its index in appList, which matches its adapter position.
                return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.enable);
            }
        }
        // A package missing from appList gives null.
        return null;
    }

    @Test
    public void appSwitchesKeepAnAppsNotificationsAndTheCleanerSwitchStopsCleaning() throws Exception {
        NotificationCleanerActivity screen = open();
        SwitchCompat cleaner = screen.findViewById(R.id.noticlean_switch);
        assertTrue(cleaner.isChecked());
        // The app's own package starts switched off, and other apps start switched on.
        assertFalse(appSwitch(screen, app.getPackageName()).isChecked());
        SwitchCompat shop = appSwitch(screen, "com.example.shop");
        assertTrue(shop.isChecked());

        // With the shop switched off, its notification is kept, so nothing is stored.
        shop.performClick();
        JunkNotificationsActivityTest.post(service, "com.example.shop", "Sale", 1000);
        assertEquals(0, new NotificationDatabase(app).getNotifications().size());
        // Switched on again, the app's notification on show is cleaned (add_existing).
        shop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.getActiveNotifications().length);
        assertNotNull(notifications.getNotification(9090));

        // Turning the cleaner off hides the app list, empties the stored notifications and cancels
        // status notification 9090. After that, a new notification stays active.
        cleaner.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.noticlean_app_list).getVisibility());
        assertEquals(0, new NotificationDatabase(app).getNotifications().size());
        assertNull(notifications.getNotification(9090));
        JunkNotificationsActivityTest.post(service, "com.example.news", "News", 2000);
        assertEquals(1, service.getActiveNotifications().length);

        // Opened again, the cleaner shows off as stored; switched on, it cleans what is on show.
        screen = open();
        cleaner = screen.findViewById(R.id.noticlean_switch);
        assertFalse(cleaner.isChecked());
        cleaner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.getActiveNotifications().length);
        // The database was emptied when cleaning stopped, so its one entry is the news
        // notification cleaned on switching back on.
        assertEquals(1, new NotificationDatabase(app).getNotifications().size());
    }

    @Test
    public void withoutAccessADialogOffersTheSettingsOrLeaves() throws Exception {
        // An empty setting means no listener has access, so opening the screen shows the access
        // dialog.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        NotificationCleanerActivity screen = open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.noticlean_access_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        // After 1.5 s more, the screen also opens PermissionActivity on top of the settings
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(PermissionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A fresh screen shows the dialog again, and its negative button finishes the screen.
        screen = open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
