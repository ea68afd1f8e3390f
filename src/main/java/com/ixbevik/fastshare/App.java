/*
 * Installs one crash reporter as the process-wide uncaught exception handler when the application
 * object is constructed, and builds the default EventBus with a generated subscriber index in
 * onCreate. The constructor runs before onCreate, so the handler is in place before any other
 * startup code.
 */
package com.ixbevik.fastshare;

import android.app.Application;
import android.util.Log;

import d.f.eventbus.EventBusIndex;
import d.f.crashreport.CrashReporter;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {
    public static App instance;

    public App() {
        // A static field assigned through an instance reference; it holds the one application
        // object for static access.
        this.instance = this;
        // Register the crash handler only once.
        if (CrashReporter.instance == null) {
            CrashReporter.instance = new CrashReporter(this, null);
            // Remember the handler that was installed before.
            CrashReporter.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Handler classes under com.android.internal.os count as the platform default, so only
            // some other custom handler triggers the warning.
            if (CrashReporter.defaultHandler != null && !CrashReporter.defaultHandler.getClass().getName().startsWith("com.android.internal.os")) {
                Log.w(CrashReporter.tag, "WARNING! Your app has already registered some other custom UncaughtExceptionHandler and CrashBottomSheet is replacing it. You must register CrashBottomSheet before any other custom UncaughtExceptionHandler.");
            }
            Thread.setDefaultUncaughtExceptionHandler(CrashReporter.instance);
            Log.d(CrashReporter.tag, "CrashBottomSheet registered successfully with the application!");
        } else {
            Log.w(CrashReporter.tag, "CrashBottomSheet is already registered. Nothing to do!");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
    }
}
