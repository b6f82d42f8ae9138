/*
 * Enables MultiDex while the base context is attached, then starts Stetho with its default
 * settings once the application is created.
 */
package com.galrifen.cleaner;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.facebook.stetho.Stetho;

import org.lordatro.cleanexpert.MyApplication;

public class MainApplication extends MyApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);
    }
}
