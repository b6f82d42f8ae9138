// Stand-in for the Firebase Cloud Messaging service base class: a plain service whose callbacks
// the app overrides; no push connection exists here, so only a direct call delivers a token or message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
