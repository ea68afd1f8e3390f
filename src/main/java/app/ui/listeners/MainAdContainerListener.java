package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.ixbevik.fastshare.activities.MainActivity;

/**
 * The home screen's ad listener: hides its ad views and the container passed in, then shows the
 * placeholder.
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
