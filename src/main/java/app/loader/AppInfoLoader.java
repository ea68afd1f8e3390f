/*
 * Lists the user-installed apps in a background loader and returns them sorted by label.
 * loadInBackground asks the PackageManager for all installed packages and drops those flagged
 * FLAG_SYSTEM. It wraps each remaining one as an AppInfo_modal of label, package name and APK
 * file, then sorts the list with AppNameComparator.BY_NAME. onStartLoading calls forceLoad, so
 * every start runs a new scan rather than reusing an earlier result.
 */
package app.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixbevik.fastshare.models.AppInfo_modal;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppInfoLoader extends AsyncTaskLoader<ArrayList<AppInfo_modal>> {
    public AppInfoLoader(Context ctx) {
        super(ctx);
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<AppInfo_modal> loadInBackground() {
        ArrayList<AppInfo_modal> appInfos = new ArrayList<>();
        PackageManager manager = getContext().getPackageManager();
        // Flag 0 asks for no extra package detail, because only the basic applicationInfo fields
        // are read below.
        List<PackageInfo> installedPackages = manager.getInstalledPackages(0);
        ArrayList<PackageInfo> installedApps = new ArrayList<>();
        // system apps are skipped, only user-installed ones are listed
        for (PackageInfo packageInfo : installedPackages) {
            // A bitwise AND with FLAG_SYSTEM is nonzero for system packages, so only packages with
            // that bit clear are kept.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                installedApps.add(packageInfo);
            }
        }
        for (int i = 0; i < installedApps.size(); i++) {
            PackageInfo packageInfo = installedApps.get(i);
            // The label comes from loadLabel, which falls back to other text when the app has no
            // label, and the File points at the package's publicSourceDir path.
            AppInfo_modal appInfo = new AppInfo_modal(
                    packageInfo.applicationInfo.loadLabel(getContext().getPackageManager()).toString(),
                    packageInfo.applicationInfo.packageName,
                    new File(packageInfo.applicationInfo.publicSourceDir));
            appInfos.add(appInfo);
        }
        // Sorting happens after all items are built, so callers receive the list already in name
        // order.
        Collections.sort(appInfos, AppNameComparator.BY_NAME);
        return appInfos;
    }
}
