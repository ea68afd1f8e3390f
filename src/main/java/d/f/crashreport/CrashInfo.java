/*
 * Builds a three-line plain-text summary for a crash report: the package name with its version
 * name and code, the device maker and model, and the Android release with its API level.
 */
package d.f.crashreport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Describes the app and the device for a crash report.
 */
public class CrashInfo {
    public final Context context;

    public CrashInfo(Context context) {
        this.context = context;
    }

    public String build() {
        String version = "Unknown";
        try {
            // If this lookup throws NameNotFoundException, version keeps "Unknown" and the summary
            // is still built.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "App: " + context.getPackageName() + " " + version
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
