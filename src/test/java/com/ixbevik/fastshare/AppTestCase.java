package com.ixbevik.fastshare;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import d.f.crashreport.CrashReporter;

/**
 * Base of the Robolectric tests. Robolectric creates App for every test in one JVM, but App installs
 * EventBus's default bus (which throws if one exists) and its crash reporter (kept with the App of
 * its time) only once a process: each test drops both when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void resetEventBus() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        CrashReporter.instance = null;
    }
}
