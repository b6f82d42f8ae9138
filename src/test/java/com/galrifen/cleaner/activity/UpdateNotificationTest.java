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

/** The update sample screen: versions read from the app-store page stand-in, its notification, and the list its tap shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartApp's sandbox
public class UpdateNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BitmapDrawable icon() {
        return new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void outdatedAppsArePostedAndTheTapListsThem() throws Exception {
        StubServers.start();
        // The app's own store page stays unpublished: a failed look-up counts as an update.
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(app.getPackageName(), icon());
        for (int i = 0; i < 6; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.old" + i;
            info.versionName = "1.0";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(info.packageName, icon());
            PlayStoreStub.publish(info.packageName, i == 5 ? "1.0" : "2." + i); // the last is up to date
        }
        UpdateNotification screen = Robolectric.buildActivity(UpdateNotification.class, new Intent(app, UpdateNotification.class)).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.phoneUpdate)).getText().toString();
        assertTrue(shown, shown.contains("local version 1.0, server version 2.3"));
        screen.findViewById(R.id.button).performClick();

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11);
        assertEquals("Apps For Update6", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("null 2.0 2.1 2.2 2.3 2.4", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        ExampleNoti list = Robolectric.buildActivity(ExampleNoti.class, tap).setup().get();
        assertEquals("com.galrifen.cleaner\ncom.example.old0\ncom.example.old1\ncom.example.old2\ncom.example.old3\ncom.example.old4",
                ((TextView) list.findViewById(R.id.textView)).getText().toString());
    }
}
