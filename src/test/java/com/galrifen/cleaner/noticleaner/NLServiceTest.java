/*
 * Drives the notification cleaner from first use. The tools tile asks for listener access through
 * the system settings screen. Once access is given, the service cleans every posted notification
 * that is not kept. connect() must run before post(), because post() registers notifications on
 * the shadow of the service that connect() creates. Both helpers idle the main looper, so the
 * service's work has finished before the test reads the database, the active list or the status
 * notification.
 */
package com.galrifen.cleaner.noticleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import androidx.fragment.app.Fragment;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.MainActivity;
import com.galrifen.cleaner.fragments.ToolFragment;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NLServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NLService service;

    @Before
    public void start() throws Exception {
        StubServers.start();
    }

    private void connect() {
        // Access is granted by naming this listener in the secure setting as package/class, before
        // the service is created and connected.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NLService.class.getName());
        service = Robolectric.buildService(NLService.class).create().get();
        // The test calls onListenerConnected itself, as the system would after binding, so the
        // service starts from a connected state.
        service.onListenerConnected();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void post(String pkg, String title, long time, boolean ongoing) {
        Notification n = new Notification.Builder(app, "c").setContentTitle(title).setOngoing(ongoing).build();
        // Every notification has id 1 and no tag. The packages differ, so their keys differ. The
        // post time is whatever the caller passes.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 1, null, 10001, 0, n, Process.myUserHandle(), null, time);
        // The notification is made active on the service's shadow before it is delivered, so the
        // service finds it among its active notifications when it handles it. The active count
        // checked later only drops for the notifications the service cancels.
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolsTileAsksForAccessThenTheServiceCleansWhatIsNotKept() {
        // No listener has access yet (set, as androidx keeps the last value it read while the setting is absent).
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The one-second idle lets delayed work from the main screen's start run before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ToolFragment tools = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ToolFragment) tools = (ToolFragment) f;
        // The screens that MainActivity opened on start are drained, so the next
        // started-for-result intent is the one the tile click sends.
        ShadowActivity shadowMain = shadowOf(main);
        while (shadowMain.getNextStartedActivity() != null) ;
        tools.getView().findViewById(R.id.noti_blocker_rl).performClick();
        ShadowActivity.IntentForResult asked = shadowMain.getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", asked.intent.getAction());
        assertEquals(1234, asked.requestCode);

        connect();
        // Intents with no component, such as settings actions, are skipped until the screen the
        // app opens once access is given.
        Intent next;
        while ((next = shadowMain.getNextStartedActivity()) != null && next.getComponent() == null) ;
        assertEquals(NotificationCleanerActivity.class.getName(), next.getComponent().getClassName());

        post("com.example.shop", "Sale", 1000, false);
        // Left: an app on the default keep list, an ongoing notification, this app's own.
        post("com.whatsapp", "Hi", 2000, false);
        post("com.example.music", "Playing", 3000, true);
        post(app.getPackageName(), "Boost", 4000, false);
        // Of the four posted, only the shop's notification is stored as cleaned.
        assertEquals("Sale", new NotificationDatabase(app).getNotifications().get(0).title);
        assertEquals(1, new NotificationDatabase(app).getNotifications().size());
        // Three of the four stay active, because only the shop's was cancelled.
        assertEquals(3, service.getActiveNotifications().length);
        // Status notification 9090 reports the count of cleaned notifications in its title.
        Notification status = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9090);
        assertEquals("1 notifications cleaned", status.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // With access, the tile opens the cleaned notifications.
        tools.getView().findViewById(R.id.noti_blocker_rl).performClick();
        assertEquals(JunkNotificationsActivity.class.getName(), shadowMain.getNextStartedActivity().getComponent().getClassName());
    }
}
