// Stand-in for Firebase Cloud Messaging topic subscriptions: no push service here, so each
// subscribe or unsubscribe completes at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return new DoneTask();
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return new DoneTask();
    }

    private static class DoneTask extends Task<Void> {
        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public Void getResult() {
            return null;
        }

        @Override
        public Exception getException() {
            return null;
        }

        @Override
        public Task<Void> addOnCompleteListener(OnCompleteListener<Void> listener) {
            // Calls the listener at once on the caller's thread; Play services posts it to the
            // main thread instead.
            listener.onComplete(this);
            return this;
        }
    }
}
