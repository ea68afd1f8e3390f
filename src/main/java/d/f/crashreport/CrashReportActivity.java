package d.f.crashreport;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.share.core.ui.BaseActivity;

import com.google.android.material.button.MaterialButton;
import com.ixbevik.fastshare.R;

import lib.ui.widget.dialog.sheet.BottomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows a bottom-sheet prompt for a reported crash. Sending goes to a registered callback, or else
 * to an email app. Any way of closing the dialog also finishes the activity.
 */
public class CrashReportActivity extends BaseActivity {

    public static final String TAG = CrashReportActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = this.getIntent();
        final String stackTrace = intent.getStringExtra("extra_stack_trace");

        // Inflate the custom view and show it in a bottom dialog.
        final View customView =
                getLayoutInflater().inflate(R.layout.bottomsheet_dialog, null);

        final BottomDialog dialog = new BottomDialog(this);
        dialog.cancelable = true;
        dialog.setContentView(customView);
        // Both buttons and sendCrashReport end in dismiss(), so this listener is the one place the
        // activity finishes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishActivity();
            }
        });

        MaterialButton negativeButton = customView.findViewById(R.id.btn_negative);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        MaterialButton positiveButton = customView.findViewById(R.id.btn_positive);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stackTrace comes from the launch intent's extra and is passed on unchanged. It
                // is null if the extra is absent.
                sendCrashReport(stackTrace, dialog);
            }
        });

        dialog.show();
    }

    /**
     * Closes this activity once the dialog is dismissed.
     */
    public void finishActivity() {
        this.finish();
    }

    /**
     * Performs the "Send Report" action.
     *
     * @param stackTrace The stack trace of the crash.
     */
    public void sendCrashReport(String stackTrace, BottomDialog dialog) {
        // A missing singleton or a missing callback both select the email fallback below.
        final CrashReporter reporter = CrashReporter.instance;
        if (reporter != null && reporter.reportCallback != null) {
            Log.d(TAG, "Invoking registered reportCallback()");
            CrashReporter.instance.reportCallback.send(stackTrace, new CrashInfo(getApplicationContext()));
        } else {
            Log.d(TAG, "No registered reportCallback(). Performing default action to open Email app with crash report.");
            // Perform default action to open an Email app, looping through all relevant
            // applications and attempting to open a pre-addressed
            // email with stack trace in body
            final Context appContext = getApplicationContext();
            final CrashInfo crashInfo = new CrashInfo(getApplicationContext());
            // ACTION_SENDTO with a mailto URI limits the list to email-capable apps, even though
            // the launch itself uses ACTION_SEND.
            final List<ResolveInfo> emailAppLaunchableList = appContext.getPackageManager().queryIntentActivities(new Intent(
                    Intent.ACTION_SENDTO, Uri.fromParts("mailto", appContext.getString(R.string.cbs_report_email_to), null)), 0);
            if (emailAppLaunchableList.size() != 0) {
                // Launch the first email activity whose app is enabled
                // and is not the fallback handler
                int i;
                // i is declared outside the loop so the check after it can tell whether break was
                // reached.
                for (i = 0; i < emailAppLaunchableList.size(); i++) {
                    ActivityInfo activity = emailAppLaunchableList.get(i).activityInfo;
                    String packageName = activity.packageName;
                    String className = activity.name;
                    if (activity.applicationInfo.enabled
                            && !packageName.equals("com.android.fallback")) {
                        // An application has been found that is enabled
                        // and not a fallback.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setDataAndType(Uri.parse("mailto:"), "text/plain");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{appContext.getString(R.string.cbs_report_email_to)});
                        intent.putExtra(Intent.EXTRA_SUBJECT, appContext.getString(R.string.cbs_report_email_subject));
                        // Arguments fill the format string in order: app name, timestamp, device
                        // info, stack trace. The string resource must have four matching
                        // placeholders.
                        String bodyText = String.format(Locale.getDefault(), appContext.getString(R.string.cbs_email_body_format),
                                appContext.getString(R.string.app_name),
                                new SimpleDateFormat("EEE, dd-MMM-yyyy, HH:mm:ss", Locale.getDefault()).format(new Date()),
                                crashInfo.build(), stackTrace);
                        intent.putExtra(Intent.EXTRA_TEXT, bodyText);
                        // NEW_TASK is required because startActivity is called on the application
                        // context rather than an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The explicit component launches the app picked here instead of showing a
                        // chooser.
                        intent.setComponent(new ComponentName(packageName, className));
                        appContext.startActivity(intent);
                        break;
                    }
                }
                // i equals the list size only when no entry passed the enabled and non-fallback
                // check.
                if (i >= emailAppLaunchableList.size()) {
                    // If we've come to the end of the list,
                    // all options have been exhausted, so
                    // toast to inform the user that
                    // they don't have any usable email application.
                    Toast.makeText(appContext, appContext.getString(R.string.cbs_toast_no_email_app), Toast.LENGTH_SHORT).show();
                }
            } else {
                // There are no activities to handle an
                // email action, so show a toast.
                Toast.makeText(appContext, appContext.getString(R.string.cbs_toast_no_email_app), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs in both branches, so a send attempt always closes the dialog and, through its
        // listener, the activity.
        dialog.dismiss();
    }
}
