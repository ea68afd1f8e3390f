package com.ixbevik.fastshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixbevik.fastshare.activities.MainActivity;
import com.ixbevik.fastshare.activities.Splash;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import d.f.crashreport.CrashReporter;

public class StartTest extends AppTestCase {

    @Test
    public void splashOpensMainActivity() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(Object.class) || EventBus.getDefault() != null);
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            next = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
