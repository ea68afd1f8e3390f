/*
 * Orders AppInfo_modal items by getAppName using String.compareTo, which is case-sensitive, so
 * "Zoom" sorts before "alarm".
 */
package app.loader;

import com.ixbevik.fastshare.models.AppInfo_modal;

import java.util.Comparator;

public final class AppNameComparator implements Comparator<AppInfo_modal> {
    public static final AppNameComparator BY_NAME = new AppNameComparator();

    @Override
    public final int compare(AppInfo_modal first, AppInfo_modal second) {
        return first.getAppName().compareTo(second.getAppName());
    }
}
