/*
 * Drives MyFirebaseMessagingService by calling its callbacks directly on a service created through
 * Robolectric. A new token should end up stored and registered in DeviceRegistry, and be sent to
 * AdServiceStub as a "gcm" request. A "notification" message should post notification 7, which
 * opens MapperActivity with ram_key. A "master" message should fetch the configuration again and
 * store it in ConfigStore. The steps run in order in one test, and each waits with waitFor for
 * work that finishes off the calling thread.
 */
package com.galrifen.cleaner.firebase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import com.galrifen.cleaner.mapper.MapperActivity;
import com.galrifen.cleaner.stubserver.*;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.function.BooleanSupplier;

import app.fcm.DeviceRegistry;
import app.promo.data.*;

/** Push: a new token is registered, a "notification" message is shown, a "master" message fetches the config anew. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartTest's sandbox, so both share one set of stand-in servers
public class MyFirebaseMessagingServiceTest {

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 50 ms, about ten seconds in
     * all; it returns quietly on timeout, so the assertion that follows reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void tokenNotificationAndMasterMessages() throws Exception {
        StubServers.start();
        Context app = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        DeviceRegistry registry = new DeviceRegistry(app);
        service.onNewToken("tok2");
        waitFor(registry::isGcmRegistered);
        assertEquals("tok2", registry.getToken());
        // The recorded request must carry the token in its JSON body, so a registration without it
        // fails here.
        assertTrue(AdServiceStub.REQUESTS.stream().anyMatch(r -> r.startsWith("gcm ") && r.contains("\"token\":\"tok2\"")));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id sent in the message, 7, is the id the notification is expected to be posted
        // under.
        service.onMessageReceived(new RemoteMessage(Map.of("type", "notification", "id", "7")));
        waitFor(() -> shadowOf(manager).size() > 0);
        Notification posted = shadowOf(manager).getNotification(7);
        assertEquals("Phone is slow?", shadowOf(posted).getContentTitle().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MapperActivity.class.getName() + " ram_key", tap.getComponent().getClassName() + " " + tap.getStringExtra("click_value"));

        // Emptying the provider map first means banner_footer can only reappear through the fetch
        // this message starts.
        AppSettings.adProviders.clear();
        service.onMessageReceived(new RemoteMessage(Map.of("type", "master")));
        waitFor(() -> AppSettings.adProviders.containsKey("banner_footer"));
        // The stored master response must match what AdServiceStub serves.
        assertEquals(AdServiceStub.MASTER, new ConfigStore(app).getMasterResponse());
    }
}
