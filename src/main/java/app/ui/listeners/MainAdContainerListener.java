package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.ixbevik.fastshare.activities.MainActivity;

/**
 * Like MainAdListener, but hides the container passed in rather than the activity's bigTempLayout.
 */
public class MainAdContainerListener extends AdListener {
    public final MainActivity activity;
    public final FrameLayout adContainer;

    public MainAdContainerListener(MainActivity activity, FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.adLayout.setVisibility(View.GONE);
        this.adContainer.setVisibility(View.GONE);
        // The placeholder is shown last, after both ad views are hidden.
        this.activity.firstLayout.setVisibility(View.VISIBLE);
    }
}
