package com.galrifen.cleaner;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.squareup.picasso.Picasso;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application as every test runs it: Robolectric takes "Test" + the manifest's application class when there is one.
 * Each test stands for a new start of the app's process. The host creates the manifest's content providers before
 * onCreate (Picasso's gives Picasso.get() its context). Picasso's singleton from an earlier test goes: Robolectric clears
 * the background loopers' queues after each test, which can leave a load stuck in it for good. It is dropped, not shut
 * down: shutting down unregisters its network receiver from an earlier test's application, which throws.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
