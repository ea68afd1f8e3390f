/*
 * Ad listener for the permission screen. When an ad fails to load, it shows the activity's
 * adPlaceholder and hides both the container it was given and the activity's own adContainer. A
 * successful load changes nothing.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.ixbevik.fastshare.activities.Permission_Activity;

public class PermissionAdListener extends AdListener {
    public final Permission_Activity activity;
    public final FrameLayout adContainer;

    public PermissionAdListener(Permission_Activity activity, FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.adPlaceholder.setVisibility(View.VISIBLE);
        this.adContainer.setVisibility(View.GONE);
        this.activity.adContainer.setVisibility(View.GONE);
    }
}
