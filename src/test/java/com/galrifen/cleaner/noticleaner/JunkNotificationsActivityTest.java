/*
 * Tests JunkNotificationsActivity together with the NLService that feeds it. connect installs
 * launchable packages, lists the service as an enabled listener and connects it. post gives the
 * service a notification the way the platform would, which stores it and keeps the app's status
 * notification, id 9090, up to date. The tests open the screen through that notification's tap
 * intent, then check the newest-first order, that tapping a row opens its app and removes the row,
 * that clear all empties the list, that a row whose app cannot be opened stays, and the empty
 * state.
 */
package com.galrifen.cleaner.noticleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The start's sandbox: StubServers serves the routes of the sandbox that started it first.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JunkNotificationsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the notifications the app itself posts, such as the status notification.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private NLService service;

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        service = connect("com.example.shop", "com.example.news");
    }

    /** The listener service as the platform connects it, with these packages installed with a launcher activity. */
    static NLService connect(String... packages) {
        Application app = RuntimeEnvironment.getApplication();
        for (String pkg : packages) {
            // Each package gets a launcher activity named package + ".Main", which a row tap is
            // expected to start.
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        // The setting holds "package/class" of the enabled listener component.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NLService.class.getName());
        NLService service = Robolectric.buildService(NLService.class).create().get();
        // Called directly because creating the service does not connect it as a listener.
        service.onListenerConnected();
        return service;
    }

    static void post(NLService service, String pkg, String title, long time) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").setContentTitle(title).build();
        // Every post uses id 1 and uid 10001, with time as the post time. Three posts, two of them
        // from one package, still give three rows, so repeated ids are kept separately.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 1, null, 10001, 0, n, Process.myUserHandle(), null, time);
        // Added to the active list first, so that the notification is already active when the
        // service handles the post.
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
    }

    /** Opened as the status notification opens it. */
    private JunkNotificationsActivity open() {
        // The intent that tapping the status notification would start.
        Intent tap = shadowOf(notifications.getNotification(9090).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(JunkNotificationsActivity.class, tap).setup().get();
    }

    private String rowTitle(RecyclerView list, int position) {
        // Returns the holder only for a laid-out row; before layout the lookup is null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_medianame)).getText().toString();
    }

    @Test
    public void listsNewestFirstOpensTheTappedAppAndClearsTheRest() {
        // Posted one minute ago, half a minute ago and now, so the newest-first order reads Cart,
        // News, Sale.
        long now = System.currentTimeMillis();
        post(service, "com.example.shop", "Sale", now - 60000);
        post(service, "com.example.news", "News", now - 30000);
        post(service, "com.example.shop", "Cart", now);
        JunkNotificationsActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.noticlean_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Cart", rowTitle(list, 0));
        assertEquals("Sale", rowTitle(list, 2));

        // Tapping row 1 (News) starts com.example.news.Main, removes that row from the list and
        // the store, and updates the status title to the remaining count.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.news", "com.example.news.Main"), opened.getComponent());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, new NotificationDatabase(app).getNotifications().size());
        assertEquals("2 notifications cleaned", notifications.getNotification(9090).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        List<Integer> removed = new ArrayList<>();
        // Registered after the tap, so only the removals made by clear all are recorded.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed.add(count);
            }
        });
        screen.findViewById(R.id.noticlean_clear_all).performClick();
        // The store is emptied at once, while the rows leave the list over time.
        assertEquals(0, new NotificationDatabase(app).getNotifications().size());
        // Advances the main looper clock by 2 s so that the delayed removals run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The rows leave one at a time.
        assertEquals(List.of(1, 1), removed);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noticlean_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Once nothing is left, the status notification is removed.
        assertNull(notifications.getNotification(9090));
    }

    @Test
    public void aRowWhoseAppCannotOpenStays() {
        // com.example.gone has no launcher activity, so the tap starts nothing and both the row
        // and its stored entry remain.
        post(service, "com.example.gone", "Old", 1000);
        JunkNotificationsActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.noticlean_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, new NotificationDatabase(app).getNotifications().size());
    }

    @Test
    public void showsTheEmptyViewWhenNothingIsStoredAndItsMenuOpensTheSettings() {
        // Opened with a plain intent and nothing stored.
        JunkNotificationsActivity screen = Robolectric.buildActivity(JunkNotificationsActivity.class,
                new Intent(app, JunkNotificationsActivity.class)).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noticlean_empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.noticlean_clear_all).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Settings", menu.getItem(0).getTitle().toString());
        // Selecting the toolbar's Settings item starts NotificationCleanerActivity.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        assertEquals(NotificationCleanerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
