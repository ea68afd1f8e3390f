/*
 * Drives the crash path end to end. crash() fires MainActivity's crash menu item, hands the thrown
 * exception to the default handler, and checks that the process is killed and that
 * CrashReportActivity starts with the stack trace and shows a bottom dialog. Each test then
 * presses one of that dialog's buttons through click and checks where the report went: to an email
 * app, to a toast when none exists, nowhere on close, or to a registered reportCallback.
 * dropCallback clears that callback after every test.
 */
package com.ixbevik.fastshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.ixbevik.fastshare.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import d.f.crashreport.CrashInfo;
import d.f.crashreport.CrashReportActivity;
import d.f.crashreport.CrashReporter;
import lib.ui.widget.dialog.sheet.BottomDialog;

public class CrashReportTest extends AppTestCase {

    public final Application app = RuntimeEnvironment.getApplication();

    @After
    public void dropCallback() {
        // Cleared after every test, so a callback set in one test can't receive another test's
        // report.
        CrashReporter.instance.reportCallback = null;
    }

    /**
     * Crashes MainActivity through its menu's crash item and hands the exception on as the runtime
     * does; the report starts and the crashed process ends.
     */
    public CrashReportActivity crash() {
        // Clears earlier kill records so that wasKilled below reflects only this crash; one test
        // calls crash twice.
        ShadowProcess.clearKilledProcesses();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            // The crash item is expected to throw a NullPointerException. Catching it and passing
            // it to the default handler reproduces what the runtime does with an uncaught
            // exception; any other exception type fails the test.
            main.onOptionsItemSelected(new RoboMenuItem(R.id.item_crash));
        } catch (NullPointerException e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), report.getComponent().getClassName());
        // The report must start in a new task, checked by masking the flag bit.
        assertTrue((report.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The stack trace extra must carry the exception's message.
        assertTrue(report.getStringExtra("extra_stack_trace").contains("custom thrown exception"));
        CrashReportActivity activity = Robolectric.buildActivity(CrashReportActivity.class, report).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /**
     * Clicks a view in the latest dialog, then idles the main looper so posted work such as
     * starting the email activity or finishing has run before the asserts.
     */
    public void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void crashOpensTheReportAndSendGoesToAnEmailApp() {
        // Registers an email app for the report address before the crash, so that send finds it.
        installEmailApp(app.getString(R.string.cbs_report_email_to));
        CrashReportActivity activity = crash();
        click(R.id.btn_positive);
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals("org.example.mail.Compose", email.getComponent().getClassName());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("custom thrown exception"));
        // The mail body also holds the CrashInfo built from the same application, matched as a
        // substring.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(new CrashInfo(app).build()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendWithoutEmailAppSaysSoAndCloseOnlyCloses() {
        // Without an email app, send shows a toast and still finishes the report. A second crash
        // in the same test then checks that close starts nothing.
        CrashReportActivity activity = crash();
        click(R.id.btn_positive);
        assertEquals(app.getString(R.string.cbs_toast_no_email_app), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        activity = crash();
        click(R.id.btn_negative);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRegisteredCallbackGetsTheReport() {
        final String[] sent = new String[1];
        // With a callback set, send hands the stack trace to it and starts no activity.
        CrashReporter.instance.reportCallback = (stackTrace, info) -> sent[0] = stackTrace;
        CrashReportActivity activity = crash();
        click(R.id.btn_positive);
        assertTrue(sent[0].contains("custom thrown exception"));
        assertSame(null, shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
