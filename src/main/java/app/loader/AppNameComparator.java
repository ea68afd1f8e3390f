package app.loader;

import com.ixbevik.fastshare.models.AppInfo_modal;

import java.util.Comparator;

/**
 * Orders apps by name with String.compareTo, which is case-sensitive, so "Zoom" sorts before
 * "apps".
 */
public final class AppNameComparator implements Comparator {
    public static final AppNameComparator BY_NAME = new AppNameComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo_modal appInfo_modal = (AppInfo_modal) obj;
        AppInfo_modal appInfo_mo = (AppInfo_modal) obj2;
        return appInfo_modal.getAppName().compareTo(appInfo_mo.getAppName());
    }
}
