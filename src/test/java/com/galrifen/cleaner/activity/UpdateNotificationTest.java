/*
 * Installs apps with chosen version names, publishes store versions through PlayStoreStub or a
 * custom route, and opens UpdateNotification, which looks each app up and enables its button once
 * every look-up is done. The tests then tap the button and read notification 11, whose title ends
 * in the count of apps needing an update and whose text lists their store versions; the first test
 * also opens ExampleNoti from the notification's tap intent.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.stubserver.PlayStoreStub;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The update sample screen: versions read from the app-store page stand-in, its notification, and the list its tap shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartApp's sandbox
public class UpdateNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A plain 48×48 bitmap used as each app's unbadged icon.
     */
    private BitmapDrawable icon() {
        return new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
    }

    /**
     * Each install also gets an icon; a null versionName is kept as given.
     */
    private void install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(info.packageName, icon());
    }

    private UpdateNotification open() {
        return Robolectric.buildActivity(UpdateNotification.class, new Intent(app, UpdateNotification.class)).setup().get();
    }

    /** Waits until the screen has checked every app (its button is enabled then), and returns what it shows. */
    private String checked(UpdateNotification screen) throws InterruptedException {
        // Polls at most 300 rounds of 20 ms, about 6 s, then returns the text whether or not the
        // button was enabled.
        for (int i = 0; i < 300 && !screen.findViewById(R.id.button).isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((TextView) screen.findViewById(R.id.phoneUpdate)).getText().toString();
    }

    @Test
    public void outdatedAppsArePostedAndTheTapListsThem() throws Exception {
        StubServers.start();
        // The app's own store page stays unpublished: a failed look-up counts as an update.
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(app.getPackageName(), icon());
        for (int i = 0; i < 6; i++) {
            install("com.example.old" + i, "1.0");
            // old0 to old4 get store versions 2.0 to 2.4, which differ from 1.0; old5 gets 1.0 and
            // is not counted.
            PlayStoreStub.publish("com.example.old" + i, i == 5 ? "1.0" : "2." + i); // the last is up to date
        }
        install("com.example.unnamed", null); // no version name: any store version differs
        PlayStoreStub.publish("com.example.unnamed", "3.0");
        UpdateNotification screen = open();
        String shown = checked(screen);
        assertTrue(shown, shown.contains("local version 1.0, server version 2.3"));
        screen.findViewById(R.id.button).performClick();

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11);
        // Seven apps: the app itself, old0 to old4 and unnamed, so the title ends in 7.
        assertEquals("Apps For Update7", posted.extras.getString(Notification.EXTRA_TITLE));
        // The store versions in order: the app's own failed look-up shows as "null" first, then
        // 2.0 to 2.4, then 3.0 for unnamed.
        assertEquals("null 2.0 2.1 2.2 2.3 2.4 3.0", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        ExampleNoti list = Robolectric.buildActivity(ExampleNoti.class, tap).setup().get();
        // The list screen shows the package names in the same order as the versions in the
        // notification text.
        assertEquals("com.galrifen.cleaner\ncom.example.old0\ncom.example.old1\ncom.example.old2\ncom.example.old3\ncom.example.old4\ncom.example.unnamed",
                ((TextView) list.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void theScreenOpensBeforeTheLookupsAnswerAndTwoUpdatesArePosted() throws Exception {
        StubServers.start();
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(app.getPackageName(), icon());
        install("com.example.slow", "1.0");
        CountDownLatch opened = new CountDownLatch(1);
        AtomicBoolean answeredAfterOpening = new AtomicBoolean();
        // The route answers only the slow app's page and holds its reply until the screen has
        // opened, recording whether the latch was released within 10 s rather than timing out.
        StubServers.route("play.google.com", "/store/apps/details?id=com.example.slow", (method, target, body) -> {
            answeredAfterOpening.set(opened.await(10, TimeUnit.SECONDS));
            // The markup puts 2.0 after "Current Version", which differs from the installed 1.0.
            return new StubServers.Reply(200, "text/html", "<div>Current Version</div><span><div>2.0</div></span>");
        });
        UpdateNotification screen = open();
        // Counted down only after open returns, so the reply can come after opening only if open
        // did not wait for the look-ups.
        opened.countDown();
        checked(screen);
        assertTrue(answeredAfterOpening.get());
        screen.findViewById(R.id.button).performClick();

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11);
        // The slow app plus the app's own unpublished page make two.
        assertEquals("Apps For Update2", posted.extras.getString(Notification.EXTRA_TITLE));
    }
}
