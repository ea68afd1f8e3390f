/*
 * Shared base for the Robolectric tests. Its Runner clears the EventBus and CrashReporter
 * singletons before each test so that App can install them again. Its static helpers set up
 * conditions the app checks: an email app that resolves a mailto SENDTO intent, a real touch on a
 * button's label, and files whose content depends only on their size.
 */
package com.ixbevik.fastshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Random;

import d.f.crashreport.CrashReporter;

/**
 * Base of the Robolectric tests. Robolectric creates App for every test in one JVM, but App installs
 * EventBus's default bus (which throws if one exists) and its crash reporter (kept with the App of
 * its time) only once a process.
 */
@RunWith(AppTestCase.Runner.class)
public abstract class AppTestCase {

    /** Makes an enabled email app answer ACTION_SENDTO for this address, as the app looks it up. */
    public static void installEmailApp(String address) {
        // The registered intent must match the app's query exactly, mailto address included, or
        // the lookup finds nothing. Callers pass the address from the app's string resources.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.enabled = true;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)), mail);
    }

    /**
     * Taps, as a finger does through the window, the centre of the label drawn over the button
     * (the button's sibling in its frame), then runs the click.
     */
    public static void tapLabelOf(View button) {
        // Takes child 1 of the button's parent as the label; with another layout this picks the
        // wrong view or throws.
        View label = ((ViewGroup) button.getParent()).getChildAt(1);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // Uses the centre in window coordinates. Dispatching at the root lets whichever view lies
        // on top there receive the touch, as a real tap does, rather than calling performClick on
        // the button.
        float x = at[0] + label.getWidth() / 2f, y = at[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same point and time make one tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            label.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        // The click is posted, so idling the main looper runs it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a file of size seeded-random bytes at path under dir, folders included. */
    public static File write(File dir, String path, int size) throws Exception {
        File f = new File(dir, path);
        // The parent always exists as a path because the file is built under dir; mkdirs creates
        // any subfolders in path.
        f.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Seeding with size makes the content depend only on size: files of equal size hold the
        // same bytes, and reruns write identical files.
        new Random(size).nextBytes(bytes);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /**
     * Runs each test on a fresh default bus and crash reporter: it drops them before Robolectric
     * creates App, so that a thread a previous test left behind can't leave a bus in the way.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            // The fields are reached through the sandbox's bootstrapped classes, because those are
            // the classes the app code running in the sandbox uses.
            Field bus = sandbox.bootstrappedClass(EventBus.class).getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // Static field, so the target is null; clearing it lets App create the default bus
            // without hitting the existing one.
            bus.set(null, null);
            sandbox.bootstrappedClass(CrashReporter.class).getField("instance").set(null, null);
            // Calling super last keeps the clearing ahead of application setup; reversing the
            // order would let App meet the previous test's bus and reporter.
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }
}
