/*
 * Renders the throwable and its causes to text with printStackTrace over a StringWriter, logs it
 * under the CrashReporter tag, and passes the text to CrashReportActivity as an intent extra. The
 * handler takes effect only once it is installed with Thread.setDefaultUncaughtExceptionHandler or
 * setUncaughtExceptionHandler.
 */
package d.f.crashreport;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's uncaught-exception handler: it opens CrashReportActivity with the stack trace, then
 * ends the crashed process, so that the report opens in a fresh one.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Takes a report instead of the email fallback, when one is registered.
     */
    public interface ReportCallback {
        /**
         * Receives the rendered trace together with a CrashInfo that describes the app and the
         * device.
         */
        void send(String stackTrace, CrashInfo crashInfo);
    }

    public static final String tag = "CrashReporter";
    public static CrashReporter instance;
    public static Thread.UncaughtExceptionHandler defaultHandler;
    public static String crashReportDir;

    public final Context context;
    public ReportCallback reportCallback;

    public CrashReporter(Context context, ReportCallback reportCallback) {
        this.context = context;
        this.reportCallback = reportCallback;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        Log.e(tag, "Uncaught exception, opening the crash report", throwable);
        Intent intent = new Intent(context, CrashReportActivity.class);
        // This key must match the one that CrashReportActivity reads back.
        intent.putExtra("extra_stack_trace", stackTrace.toString());
        // Started from the application context, so it runs in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Nothing after this line runs in the crashed process.
        Process.killProcess(Process.myPid());
    }
}
