/*
 * Checks application start-up. The app must have set a CrashReporter as the default
 * uncaught-exception handler and already installed EventBus's default bus; EventBus throws
 * EventBusException when the default bus is installed a second time, so the try passes only if the
 * app did it first. It then checks that Splash opens MainActivity once its wait ends, and only
 * once, while a splash paused during its wait opens nothing.
 */
package com.ixbevik.fastshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixbevik.fastshare.activities.MainActivity;
import com.ixbevik.fastshare.activities.Splash;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.junit.Test;
import org.robolectric.Robolectric;

import d.f.crashreport.CrashReporter;

public class StartTest extends AppTestCase {

    @Test
    public void appInstallsItsHandlersAndSplashOpensMainActivity() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        try {
            EventBus.builder().installDefaultEventBus();
            fail("App installs the default bus");
        } catch (EventBusException expected) {
        }

        // A splash the user leaves (Home or Back) during its wait opens nothing afterwards.
        Robolectric.buildActivity(Splash.class).setup().pause();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        // The splash waits 5 s on a thread of its own.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Waits 300 ms more so that a second start, if the splash made one, would be recorded;
        // none must be.
        Thread.sleep(300);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
