/*
 * Checks that PackageRemovedReceiver hands package-removed broadcasts to its callback only between
 * register and unregister, and that repeated register or unregister calls change nothing.
 */
package com.galrifen.cleaner.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageRemovedReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void remove(String pkg) {
        // The package name travels in the data URI as package:<name>, with a UID extra as on a
        // removal broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_UID, 10100));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handsEachRemovalToItsCallbackWhileRegistered() {
        List<String> results = new ArrayList<>();
        PackageRemovedReceiver receiver = new PackageRemovedReceiver();
        receiver.setCallback((packageName, action) -> results.add(packageName + " " + action));
        receiver.register(app);
        // A second register adds no second registration.
        receiver.register(app);
        remove("com.example.chess");
        receiver.unregister(app);
        // A second unregister must not throw.
        receiver.unregister(app);
        remove("com.example.maps");
        // Exactly one entry: the double register did not deliver chess twice, and maps came after
        // unregister.
        assertEquals(List.of("com.example.chess " + Intent.ACTION_PACKAGE_REMOVED), results);
    }
}
