package org.lordatro.cleanexpert;

import android.app.Application;

import com.galrifen.cleaner.appusages.UsageAccess;

/**
 * Base application of the junk-clean part; the app's MainApplication extends it. Gives the
 * usage-access facade its context before any screen asks it.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UsageAccess.setContext(this);
    }
}
